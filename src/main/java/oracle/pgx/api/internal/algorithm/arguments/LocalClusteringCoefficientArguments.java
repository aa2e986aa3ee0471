/*
 * Lists the local clustering coefficient argument names and exposes "lcc" as the default output
 * name.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class LocalClusteringCoefficientArguments extends AbstractArguments {
  public static final String LCC_NAME = "lcc";

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "localClusteringCoefficient",
        "localClusteringCoefficientPropertyName");
  }
}
