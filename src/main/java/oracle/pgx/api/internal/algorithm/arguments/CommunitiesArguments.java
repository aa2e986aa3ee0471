/*
 * Lists the community detection argument names, exposes public numeric defaults and maps each
 * algorithm variant to a default output name.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class CommunitiesArguments extends AbstractArguments {

  public enum CommunitiesVariant {
    CONDUCTANCE_MINIMIZATION,
    LABEL_PROPAGATION,
    INFOMAP
  }

  public static final int MAX_ITERATIONS = 100;
  public static final double TAU = 0.15;
  public static final double TOL = 0.0001;

  private static final String DEFAULT_NAME = "conductance_minimization";
  private static final String LABEL_PROPAGATION = "label_propagation";
  private static final String INFOMAP = "infomap";

  /**
   * Case labels name the enum constants, but the return statements resolve to the same-named
   * String fields, because enum constants are in scope unqualified only as case labels.
   * CONDUCTANCE_MINIMIZATION and the default branch give "conductance_minimization".
   */
  public String getDefaultName(CommunitiesVariant variant) {
    switch (variant) {
      case LABEL_PROPAGATION:
        return LABEL_PROPAGATION;
      case INFOMAP:
        return INFOMAP;
      case CONDUCTANCE_MINIMIZATION:
      default:
        return DEFAULT_NAME;
    }
  }

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "variant", "rank", "weight", "tau", "tol", "maxIterations",
        "partitionDistribution", "communitiesPartitionName");
  }
}
