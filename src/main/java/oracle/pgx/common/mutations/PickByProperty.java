package oracle.pgx.common.mutations;

/**
 * Keeps the multi-edge whose value of one edge property is picked by the function. The property
 * is given by its index among the kept edge properties; -1 stands for the edge label.
 */
public class PickByProperty extends PickingStrategy {

  private final int edgePropertyIndex;
  private final PickingStrategyFunction pickingStrategyFunction;

  public PickByProperty(int edgePropertyIndex, PickingStrategyFunction pickingStrategyFunction, boolean noSelfEdges) {
    super(noSelfEdges);
    // Not range-checked here: -1 selects the label, 0 the first kept edge property, 1 the second,
    // and so on.
    this.edgePropertyIndex = edgePropertyIndex;
    this.pickingStrategyFunction = pickingStrategyFunction;
  }

  @Override
  public StrategyType getStrategyType() {
    return StrategyType.PICK_BY_PROPERTY;
  }

  public int getEdgePropertyIndex() {
    return edgePropertyIndex;
  }

  public PickingStrategyFunction getPickingStrategyFunction() {
    return pickingStrategyFunction;
  }
}
