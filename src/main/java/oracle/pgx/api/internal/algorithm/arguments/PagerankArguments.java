package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for PageRank and its variants. Each variant has its own default output property
 * name, so results of different variants do not share one property.
 */
public final class PagerankArguments extends AbstractArguments {
  /** Default value for the <code>maxError</code> parameter. */
  public static final double MAX_ERROR = 0.001;

  /** Default value for the <code>dampingFactor</code> parameter. */
  public static final double DAMPING_FACTOR = 0.85;

  /** Default value for the <code>maxIterations</code> parameter. */
  public static final int MAX_ITERATIONS = 100;

  /** Default value for the <code>normalize</code> parameter. */
  public static final boolean NORMALIZED = false;

  /** Default name of the property in which PageRank is stored (if no parameter is provided). */
  private static final String DEFAULT_NAME = "pagerank";

  /** Default name of the property in which approximate PageRank is stored (if no parameter is provided). */
  private static final String DEFAULT_APPROXIMATE_NAME = "approx_pagerank";

  /** Default name of the property in which weighted PageRank is stored (if no parameter is provided). */
  private static final String DEFAULT_WEIGHTED_NAME = "weighted_pagerank";

  /**
   * Default name of the property in which personalized PageRank is stored (if no parameter is
   * provided).
   */
  private static final String DEFAULT_PERSONALIZED_NAME = "personalized_pagerank";

  /**
   * Default name of the property in which personalized weighted PageRank is stored (if no parameter
   * is provided).
   */
  private static final String DEFAULT_PERSONALIZED_WEIGHTED_NAME = "personalized_weighted_pagerank";

  /**
   * Selects which default output name getDefaultName returns. Adding a constant without a matching
   * case makes it fall back to "pagerank".
   */
  public enum PagerankVariant {
    DEFAULT,
    APPROXIMATE,
    WEIGHTED,
    PERSONALIZED,
    PERSONALIZED_WEIGHTED
  }

  /**
   * Maps a variant to its default property name. For example, WEIGHTED gives "weighted_pagerank",
   * and DEFAULT or any unlisted constant gives "pagerank". A null variant throws
   * NullPointerException in the switch.
   */
  public String getDefaultName(final PagerankVariant variant) {
    switch (variant) {
      case APPROXIMATE:
        return DEFAULT_APPROXIMATE_NAME;
      case WEIGHTED:
        return DEFAULT_WEIGHTED_NAME;
      case PERSONALIZED:
        return DEFAULT_PERSONALIZED_NAME;
      case PERSONALIZED_WEIGHTED:
        return DEFAULT_PERSONALIZED_WEIGHTED_NAME;
      case DEFAULT:
      default:
        return DEFAULT_NAME;
    }
  }

  @Override
  protected Collection<String> getAvailableArgs() {
    // "vertex" and "vertices" are both accepted, next to "variant" and "weight", so one list
    // covers the personalized and weighted variants.
    return Arrays.asList(
        "graph",
        "error",
        "dampingFactor",
        "maxIterations",
        "normalize",
        "pagerank",
        "pagerankPropertyName",
        "variant",
        "weight",
        "vertex",
        "vertices");
  }
}
