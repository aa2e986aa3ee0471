package oracle.pgx.common.mutations;

/**
 * What a graph mutation does with multi-edges (several edges between the same two vertices) and
 * with self edges. Its JSON form (read by {@code EdgeStrategyDeserializer}) carries
 * {@code strategyType}, {@code noSelfEdges} and the fields of the concrete strategy.
 */
public abstract class EdgeStrategy {

  /**
   * The kinds of strategies; each names one concrete class.
   */
  public enum StrategyType {
    KEEP_ALL,
    MERGE,
    PICK_ANY,
    PICK_BY_EDGE_ID,
    PICK_BY_PROPERTY
  }

  private final boolean noSelfEdges;

  protected EdgeStrategy(boolean noSelfEdges) {
    this.noSelfEdges = noSelfEdges;
  }

  /**
   * Must match the concrete class, because the JSON form uses strategyType to pick the class when
   * reading.
   */
  public abstract StrategyType getStrategyType();

  /**
   * Whether self edges are removed.
   */
  public boolean isNoSelfEdges() {
    return noSelfEdges;
  }

  /**
   * Without property settings: multi-edges are either all kept or reduced to any one of them.
   */
  public static EdgeStrategy getDefaultMultiEdgeHandler(boolean noMultiEdges, boolean noSelfEdges) {
    // If noMultiEdges is true, any one edge per group is kept; if false, all are kept. noSelfEdges
    // applies either way.
    return noMultiEdges ? new PickingStrategy.PickAnyStrategy(noSelfEdges) : new KeepMultiEdgesStrategy(noSelfEdges);
  }

  /**
   * Keeps all multi-edges.
   */
  public static class KeepMultiEdgesStrategy extends EdgeStrategy {

    public KeepMultiEdgesStrategy(boolean noSelfEdges) {
      super(noSelfEdges);
    }

    @Override
    public StrategyType getStrategyType() {
      return StrategyType.KEEP_ALL;
    }
  }
}
