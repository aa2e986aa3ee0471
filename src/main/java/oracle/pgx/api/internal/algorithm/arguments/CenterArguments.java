/*
 * Lists the center algorithm's argument names; its public default set name is null.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class CenterArguments extends AbstractArguments {

  public static final String CENTER_NAME = null;

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "center", "centerSetName");
  }
}
