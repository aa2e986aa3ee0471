/*
 * Lists the eigenvector centrality argument names and exposes public defaults for iteration count,
 * error bound, norm choice, edge direction and output name.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class EigenvectorCentralityArguments extends AbstractArguments {
  public static final int MAX_ITERATIONS = 100;
  public static final double MAX_ERROR = 0.001;
  /**
   * Both flags default to false.
   */
  public static final boolean USE_L2_NORM = false;
  public static final boolean USE_IN_EDGE = false;
  public static final String DEFAULT_NAME = "eigenvector";

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "maxIterations", "maxDifference", "useL2Norm", "useInEdge",
        "eigenvectorCentrality", "eigenvectorCentralityPropertyName");
  }
}
