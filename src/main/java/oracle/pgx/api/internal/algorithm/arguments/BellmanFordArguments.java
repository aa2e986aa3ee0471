/*
 * Lists the accepted Bellman-Ford argument names and supplies default names for the distance,
 * parent vertex and parent edge outputs. A separate name set exists for each traversal direction.
 * Both DefaultPathNaming objects are created once per instance and handed out directly.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class BellmanFordArguments extends AbstractArguments {

  private static final String DEFAULT_DISTANCE_NAME = "bellman_ford_distance";
  private static final String DEFAULT_PARENT_NAME = "bellman_ford_parent";
  private static final String DEFAULT_PARENT_EDGE_NAME = "bellman_ford_edge";
  private static final String REVERSE_DISTANCE_NAME = "bellman_ford_reverse_distance";
  private static final String REVERSE_PARENT_NAME = "bellman_ford_reverse_parent";
  private static final String REVERSE_PARENT_EDGE_NAME = "bellman_ford_reverse_edge";

  private final DefaultPathNaming forwardDefaultName =
      new DefaultPathNaming(DEFAULT_DISTANCE_NAME, DEFAULT_PARENT_NAME, DEFAULT_PARENT_EDGE_NAME);
  private final DefaultPathNaming reverseDefaultName = new DefaultPathNaming(
      REVERSE_DISTANCE_NAME, REVERSE_PARENT_NAME, REVERSE_PARENT_EDGE_NAME);

  /**
   * REVERSE returns the reverse names; FORWARD and the default branch return the forward names. A
   * null variant throws NullPointerException at the switch.
   */
  public DefaultPathNaming getDefaultName(final Arguments.TraversalDirection variant) {
    switch (variant) {
      case REVERSE:
        return this.reverseDefaultName;
      case FORWARD:
      default:
        return this.forwardDefaultName;
    }
  }

  /**
   * With these names, "dist" matches both "distance" and "distancePropertyName" and is rejected as
   * ambiguous, while the exact "distance" is accepted.
   */
  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "source", "cost", "traversalDirection", "distance", "parent",
        "parentEdge", "distancePropertyName", "parentPropertyName", "parentEdgePropertyName");
  }
}
