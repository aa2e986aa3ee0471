package oracle.pgx.api;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.mutations.EdgeStrategy;
import oracle.pgx.common.mutations.LabelMergingFunction;
import oracle.pgx.common.mutations.MergingFunction;
import oracle.pgx.common.mutations.MergingStrategy;
import oracle.pgx.common.mutations.MutationStrategy;

/**
 * Merging strategy builder.
 */
public class MergingStrategyBuilder extends MutationStrategyBuilder<MergingStrategyBuilder> {

  /**
   * Used for every kept edge property without an explicit merging function.
   */
  private static final MergingFunction DEFAULT_MERGING_FUNCTION = MergingFunction.MAX;
  private static final LabelMergingFunction DEFAULT_LABEL_FUNCTION = LabelMergingFunction.MAX;

  private HashMap<PgxId, MergingFunction> mappedMergingFunctions;
  private LabelMergingFunction labelMergingFunction;
  /**
   * Edge keys from the source graph are kept unless this is turned off.
   */
  private boolean keepUserDefinedEdgeKeys = true;

  MergingStrategyBuilder(PgxGraph graph) throws ExecutionException, InterruptedException {
    super(graph);
    mappedMergingFunctions = new HashMap<>();
    labelMergingFunction = DEFAULT_LABEL_FUNCTION;
  }

  /**
   * Sets how property values of multiple edges are merged into one.
   *
   * @param propertyName name of the edge property
   * @param mergingFunction mode of merging
   * @return this builder
   */
  public MergingStrategyBuilder setPropertyMergingStrategy(String propertyName,
      MergingFunction mergingFunction) {
    return setPropertyMergingStrategy(graph.getEdgeProperty(propertyName), mergingFunction);
  }

  /**
   * Sets how property values of multiple edges are merged into one.
   *
   * @param edgeProperty the edge property
   * @param mergingFunction mode of merging
   * @return this builder
   */
  public MergingStrategyBuilder setPropertyMergingStrategy(EdgeProperty edgeProperty,
      MergingFunction mergingFunction) {
    return setPropertyMergingStrategy(edgeProperty.getPropertyId(), mergingFunction);
  }

  private MergingStrategyBuilder setPropertyMergingStrategy(PgxId propertyId,
      MergingFunction mergingFunction) {
    // The property must still be kept or be the edge label. Setting a function after dropping the
    // property throws IllegalArgumentException.
    assertEdgePropertyExists(propertyId);
    mappedMergingFunctions.put(propertyId, mergingFunction);
    return this;
  }

  /**
   * Sets whether edge keys should be kept.
   *
   * @param keepUserDefinedEdgeKeys If true, mutation will keep edge keys from source graph
   * @return this builder
   */
  public MergingStrategyBuilder setKeepUserDefinedEdgeKeys(boolean keepUserDefinedEdgeKeys) {
    this.keepUserDefinedEdgeKeys = keepUserDefinedEdgeKeys;
    return this;
  }

  /**
   * Sets the merging strategy on label.
   *
   * @param mergingFunction the used {@link LabelMergingFunction}
   *
   * @return this builder
   */
  public MergingStrategyBuilder setLabelMergingStrategy(LabelMergingFunction mergingFunction) {
    this.labelMergingFunction = mergingFunction;
    return this;
  }

  @Override
  public MutationStrategy build() throws ExecutionException, InterruptedException {
    // Builds one function per kept edge property, in the kept collection's order. For kept [w, t]
    // with only w mapped to f, the array is [f, MAX]. Mapped properties that were dropped later
    // are ignored.
    MergingFunction[] mergingStrategies = new MergingFunction[keptEdgeProperties.size()];
    int i = 0;
    for (PgxId keptEdgeProperty : keptEdgeProperties) {
      mergingStrategies[i++] = mappedMergingFunctions.getOrDefault(keptEdgeProperty,
          DEFAULT_MERGING_FUNCTION);
    }
    if (noMultiEdges) {
      // multi-edges are merged into one
      return new MutationStrategy(keptVertexProperties, keptEdgeProperties, inPlace, newGraphName,
          noTrivialVertices,
          new MergingStrategy(mergingStrategies, labelMergingFunction, keepUserDefinedEdgeKeys,
              noSelfEdges));
    } else {
      // multi-edges are kept, no property merging
      return new MutationStrategy(keptVertexProperties, keptEdgeProperties, inPlace, newGraphName,
          noTrivialVertices, new EdgeStrategy.KeepMultiEdgesStrategy(noSelfEdges));
    }
  }
}
