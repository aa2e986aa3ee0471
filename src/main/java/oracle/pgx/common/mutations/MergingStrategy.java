package oracle.pgx.common.mutations;

/**
 * Merges each group of multi-edges into one edge; the i-th merging function merges the values of
 * the i-th kept edge property.
 */
public class MergingStrategy extends EdgeStrategy {

  private final MergingFunction[] mergingStrategies;
  private final LabelMergingFunction labelMergingStrategy;
  private final boolean keepUserDefinedEdgeKeys;

  public MergingStrategy(MergingFunction[] mergingStrategies, LabelMergingFunction labelMergingStrategy,
      boolean keepUserDefinedEdgeKeys, boolean noSelfEdges) {
    super(noSelfEdges);
    // Stored without a copy and returned as is, so later changes to the array show through.
    this.mergingStrategies = mergingStrategies;
    this.labelMergingStrategy = labelMergingStrategy;
    this.keepUserDefinedEdgeKeys = keepUserDefinedEdgeKeys;
  }

  @Override
  public StrategyType getStrategyType() {
    return StrategyType.MERGE;
  }

  public MergingFunction[] getMergingStrategies() {
    return mergingStrategies;
  }

  public LabelMergingFunction getLabelMergingStrategy() {
    return labelMergingStrategy;
  }

  public boolean isKeepUserDefinedEdgeKeys() {
    return keepUserDefinedEdgeKeys;
  }
}
