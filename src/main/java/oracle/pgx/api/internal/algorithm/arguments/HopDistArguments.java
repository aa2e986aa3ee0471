/*
 * Lists the hop distance argument names and supplies default distance, parent and parent-edge
 * output names, with a separate set for each traversal direction. The naming objects are created
 * once per instance and returned directly by the selector.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class HopDistArguments extends AbstractArguments {
  private static final String DEFAULT_DISTANCE_NAME = "hop_dist_distance";
  private static final String DEFAULT_PARENT_NAME = "hop_dist_parent";
  private static final String DEFAULT_PARENT_EDGE_NAME = "hop_dist_edge";
  private static final String REVERSE_DISTANCE_NAME = "hop_dist_reverse_distance";
  private static final String REVERSE_PARENT_NAME = "hop_dist_reverse_parent";
  private static final String REVERSE_PARENT_EDGE_NAME = "hop_dist_reverse_edge";

  /**
   * Uses the three-name constructor, so distance is set, unlike the Dijkstra naming.
   */
  private final DefaultPathNaming forwardDefaultName =
      new DefaultPathNaming(DEFAULT_DISTANCE_NAME, DEFAULT_PARENT_NAME, DEFAULT_PARENT_EDGE_NAME);
  private final DefaultPathNaming reverseDefaultName = new DefaultPathNaming(
      REVERSE_DISTANCE_NAME, REVERSE_PARENT_NAME, REVERSE_PARENT_EDGE_NAME);

  /**
   * REVERSE returns the "hop_dist_reverse_" names; FORWARD and the default branch return the
   * forward ones. A null variant throws NullPointerException at the switch.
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
   * "parentE" matches "parentEdge" fully and "parentEdgePropertyName" by prefix, so it is
   * ambiguous, while "trav" resolves only to "traversalDirection".
   */
  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "source", "traversalDirection", "distance", "parent",
        "parentEdge", "distancePropertyName", "parentPropertyName", "parentEdgePropertyName");
  }
}
