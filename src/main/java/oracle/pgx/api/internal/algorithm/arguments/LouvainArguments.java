/*
 * Lists the Louvain argument names and exposes public defaults for iteration count, pass count,
 * tolerance and the community output name.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class LouvainArguments extends AbstractArguments {
  public static final int LOUVAIN_MAX_ITER = 100;

  public static final int LOUVAIN_NBR_PASS = 1;

  public static final double LOUVAIN_TOLERANCE = 0.001;

  public static final String LOUVAIN_COMMUNITY_NAME = "community";

  @Override
  protected Collection<String> getAvailableArgs() {
    // Underscores are skipped when names are split into words, so these names resolve by exact
    // match or by a prefix such as "tol" for "tolerance".
    return Arrays.asList("graph", "weight", "max_iter", "nbr_pass", "tolerance", "communityId");
  }

}
