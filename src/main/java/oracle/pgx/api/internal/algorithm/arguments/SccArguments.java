package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for strongly connected components. The two variants store results under
 * different default names.
 */
public final class SccArguments extends AbstractArguments {
  /** Default name of the property where SCC is stored (if no parameter is provided). */
  private static final String DEFAULT_NAME = "scc_kosaraju";

  /** Default name of the property where SCC (Tarjan variant) is stored. */
  private static final String DEFAULT_TARJAN = "scc_tarjan";

  public enum SccVariant {
    DEFAULT,
    TARJAN
  }

  /**
   * TARJAN gives "scc_tarjan". DEFAULT and any unlisted constant give "scc_kosaraju". A null
   * variant throws NullPointerException.
   */
  public String getDefaultName(final SccVariant variant) {
    switch (variant) {
      case TARJAN:
        return DEFAULT_TARJAN;
      case DEFAULT:
      default:
        return DEFAULT_NAME;
    }
  }

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "variant", "partitionDistribution", "partitionDistributionName");
  }
}
