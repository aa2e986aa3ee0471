package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for SALSA. The defaults match PageRank's damping factor, iteration count and
 * error bound.
 */
public final class SalsaArguments extends AbstractArguments {
  /** Default value for the <code>dampingFactor</code> parameter. */
  public static final double DAMPING_FACTOR = 0.85;

  /** Default value for the <code>maxIterations</code> parameter. */
  public static final int MAX_ITERATIONS = 100;

  /** Default value for the <code>maxDifference</code> parameter. */
  public static final double MAX_DIFF = 0.001;

  /** Default name of the property in which Salsa is stored (if no parameter is provided). */
  private static final String DEFAULT_NAME = "salsa";

  /** Default name of the property in which personalized Salsa is stored. */
  private static final String DEFAULT_PERSONALIZED = "salsa";

  /**
   * Selects the default output name. PERSONALIZED uses the "vertex" or "vertices" arguments as
   * jump targets.
   */
  public enum SalsaVariant {
    /** Basic salsa algorithm. */
    DEFAULT,
    /** Personalized version, random jumps are always made to the personalized node. */
    PERSONALIZED
  }

  /**
   * Returns DEFAULT_PERSONALIZED for PERSONALIZED and DEFAULT_NAME otherwise. Both constants hold
   * "salsa", so both variants write to the same default property. A null variant throws
   * NullPointerException.
   */
  public String getDefaultName(final SalsaVariant variant) {
    switch (variant) {
      case PERSONALIZED:
        return DEFAULT_PERSONALIZED;
      case DEFAULT:
      default:
        return DEFAULT_NAME;
    }
  }

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList(
        "graph",
        "variant",
        "vertices",
        "vertex",
        "dampingFactor",
        "maxIterations",
        "maxDifference",
        "salsaRank",
        "salsaRankPropertyName");
  }
}
