package oracle.pgx.common.mutations;

/**
 * Keeps one edge of each group of multi-edges and drops the others.
 */
public abstract class PickingStrategy extends EdgeStrategy {

  /**
   * noSelfEdges is handed unchanged to EdgeStrategy.
   */
  protected PickingStrategy(boolean noSelfEdges) {
    super(noSelfEdges);
  }

  /**
   * Keeps any one of the multi-edges.
   */
  public static class PickAnyStrategy extends PickingStrategy {

    public PickAnyStrategy(boolean noSelfEdges) {
      super(noSelfEdges);
    }

    /**
     * Every strategy reports its own constant.
     */
    @Override
    public StrategyType getStrategyType() {
      return StrategyType.PICK_ANY;
    }
  }
}
