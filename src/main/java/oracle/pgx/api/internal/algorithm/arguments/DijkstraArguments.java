/*
 * Lists the Dijkstra argument names and supplies default parent and parent-edge output names for
 * the classical and bidirectional variants. No distance name is set.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class DijkstraArguments extends AbstractArguments {

  private static final String DEFAULT_PARENT_NAME = "dijkstra_parent";
  private static final String DEFAULT_PARENT_EDGE_NAME = "dijkstra_edge";
  private static final String BIDIRECTIONAL_PARENT_NAME = "bidirectional_dijkstra_parent";
  private static final String BIDIRECTIONAL_PARENT_EDGE_NAME = "bidirectional_dijkstra_edge";

  /**
   * Built with the two-name constructor, so distance is null in both objects.
   */
  private final DefaultPathNaming defaultName =
      new DefaultPathNaming(DEFAULT_PARENT_NAME, DEFAULT_PARENT_EDGE_NAME);
  private final DefaultPathNaming bidirectionalDefaultName =
      new DefaultPathNaming(BIDIRECTIONAL_PARENT_NAME, BIDIRECTIONAL_PARENT_EDGE_NAME);


  public enum DijkstraVariant {
    CLASSICAL,
    BIDIRECTIONAL
  }

  /**
   * Unlike the other selectors, the default branch here goes to the bidirectional names; only
   * CLASSICAL yields the "dijkstra_parent" and "dijkstra_edge" pair.
   */
  public DefaultPathNaming getDefaultName(final DijkstraVariant variant) {
    switch (variant) {
      case CLASSICAL:
        return this.defaultName;
      case BIDIRECTIONAL:
      default:
        return this.bidirectionalDefaultName;
    }
  }

  /**
   * With these names, "par" matches "parent", "parentEdge", "parentPropertyName" and
   * "parentEdgePropertyName", so it is rejected as ambiguous.
   */
  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "source", "dst", "cost", "variant", "parent", "parentEdge",
        "parentPropertyName", "parentEdgePropertyName", "filterExpression");
  }
}
