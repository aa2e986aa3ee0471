/*
 * Renders an object as pretty-printed JSON for trace output, falling back to toString when writing
 * fails.
 */
package oracle.pgx.common.util;

import java.io.IOException;

/**
 * Pretty print helper.
 */
public class PrettyPrint {

  public static String prettify(Object pojo) {
    try {
      return JsonUtil.writerWithDefaultPrettyPrinter().writeValueAsString(pojo);
    } catch (IOException e) {
      return pojo.toString();
    }
  }
}
