package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for topological sort. It stores either the vertex order or the vertex schedule.
 */
public final class TopologicalSortArguments extends AbstractArguments {

  /** Default name of the property used to store the order of vertices. */
  public static final String TOPO_SORT_NAME = "topo_sort";

  /** Default name of the property used to store the schedule for vertices. */
  public static final String TOPO_SCHED_NAME = "topo_sched";

  public enum TopologicalSortVariant {
    DEFAULT,
    SCHEDULE
  }

  /**
   * SCHEDULE gives "topo_sched". DEFAULT and any unlisted constant give "topo_sort". A null
   * variant throws NullPointerException.
   */
  public String getDefaultName(final TopologicalSortVariant variant) {
    switch (variant) {
      case SCHEDULE:
        return TOPO_SCHED_NAME;
      case DEFAULT:
      default:
        return TOPO_SORT_NAME;
    }
  }

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "source", "topoOrder", "topoOrderPropertyName", "variant");
  }
}
