/*
 * Lists the betweenness centrality argument names and maps the full or approximate variant to its
 * default output property name.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class BetweennessCentralityArguments extends AbstractArguments {
  public static final int RANDOM_SEEDS = 5;
  private static final String DEFAULT_NAME = "betweenness";
  private static final String DEFAULT_APPROXIMATE = "approx_betweenness";

  public enum BetweennessCentralityVariant {
    FULL,
    APPROXIMATE
  }

  /**
   * APPROXIMATE gives "approx_betweenness"; FULL and the default branch give "betweenness".
   */
  public String getDefaultName(final BetweennessCentralityVariant variant) {
    switch (variant) {
      case APPROXIMATE:
        return DEFAULT_APPROXIMATE;
      case FULL:
      default:
        return DEFAULT_NAME;
    }
  }

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "betweennessCentrality", "betweennessCentralityPropertyName",
        "variant", "numRandomSeeds", "seeds");
  }
}
