/*
 * Lists the fattest path argument names and exposes default names for its distance, parent vertex
 * and parent edge outputs.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class FattestPathArguments extends AbstractArguments {

  public static final String DISTANCE_NAME = "fattest_path_distance";
  public static final String PARENT_NAME = "fattest_path_parent";
  public static final String PARENT_EDGE_NAME = "fattest_path_parent_edge";

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "root", "capacity", "distance", "parent", "parentEdge",
        "distancePropertyName", "parentPropertyName", "parentEdgePropertyName");
  }
}
