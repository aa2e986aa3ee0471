/*
 * Lists the closeness centrality argument names and maps each variant to a default output property
 * name.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class ClosenessCentralityArguments extends AbstractArguments {
  private static final String DEFAULT_NAME = "closeness";
  private static final String DEFAULT_WEIGHTED_NAME = "weighted_closeness";

  public enum ClosenessCentralityVariant {
    DEFAULT,
    WEIGHTED
  }

  /**
   * WEIGHTED gives "weighted_closeness"; DEFAULT and the default branch give "closeness". A null
   * variant throws NullPointerException.
   */
  public String getDefaultName(final ClosenessCentralityVariant variant) {
    switch (variant) {
      case WEIGHTED:
        return DEFAULT_WEIGHTED_NAME;
      case DEFAULT:
      default:
        return DEFAULT_NAME;
    }
  }

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "closenessCentrality", "closenessCentralityPropertyName", "variant",
        "cost");
  }
}
