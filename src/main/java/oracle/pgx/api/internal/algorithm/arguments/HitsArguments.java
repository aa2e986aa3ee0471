/*
 * Lists the HITS argument names and exposes the default iteration count and the hub and authority
 * output names.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class HitsArguments extends AbstractArguments {
  public static final int MAX_ITERATIONS = 100;
  public final static String HUBS_NAME = "hubs";
  public final static String AUTH_NAME = "authority";

  @Override
  protected Collection<String> getAvailableArgs() {
    // "hub" matches both "hubs" and "hubsPropertyName" and is rejected as ambiguous.
    return Arrays.asList("graph", "max", "hubs", "authority", "hubsPropertyName",
        "authorityPropertyName");
  }
}
