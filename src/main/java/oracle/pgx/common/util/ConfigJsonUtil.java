/*
 * Turns a configuration object into indented JSON text through the shared JsonUtil writer.
 */
package oracle.pgx.common.util;

import java.io.IOException;

/**
 * Writes configurations as indented JSON.
 */
public final class ConfigJsonUtil {

  private ConfigJsonUtil() {
  }

  public static String toJson(Object config) throws IOException {
    return JsonUtil.writerWithDefaultPrettyPrinter().writeValueAsString(config);
  }
}
