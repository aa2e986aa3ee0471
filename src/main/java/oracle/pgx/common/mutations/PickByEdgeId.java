/*
 * Picking strategy that reports PICK_BY_EDGE_ID and carries the function that picks among
 * multi-edge ids; noSelfEdges is passed on to PickingStrategy.
 */
package oracle.pgx.common.mutations;

/**
 * Keeps the multi-edge whose id is picked by the function.
 */
public class PickByEdgeId extends PickingStrategy {

  private final PickingStrategyFunction pickingStrategyFunction;

  public PickByEdgeId(PickingStrategyFunction pickingStrategyFunction, boolean noSelfEdges) {
    super(noSelfEdges);
    this.pickingStrategyFunction = pickingStrategyFunction;
  }

  @Override
  public StrategyType getStrategyType() {
    return StrategyType.PICK_BY_EDGE_ID;
  }

  public PickingStrategyFunction getPickingStrategyFunction() {
    return pickingStrategyFunction;
  }
}
