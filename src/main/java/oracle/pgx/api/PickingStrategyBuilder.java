package oracle.pgx.api;

import java.util.concurrent.ExecutionException;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.mutations.EdgeStrategy;
import oracle.pgx.common.mutations.MutationStrategy;
import oracle.pgx.common.mutations.PickByEdgeId;
import oracle.pgx.common.mutations.PickByProperty;
import oracle.pgx.common.mutations.PickingStrategy;
import oracle.pgx.common.mutations.PickingStrategyFunction;
import oracle.pgx.common.util.ErrorMessages;

/**
 * Builder class for picking strategy. Strategy for choosing the edge kept in
 * the new graph if multi-edges are present: pick by a property, by the label or
 * by the edge id according to a picking strategy function. If no picking
 * strategy is specified, any multi-edge is picked.
 *
 */
public class PickingStrategyBuilder extends MutationStrategyBuilder<PickingStrategyBuilder> {

    private PgxId edgePropertyId;
    /**
     * Set to true only when the chosen property is the edge label, which the built strategy
     * addresses by index -1.
     */
    private boolean isLabel = false;
    private PickingStrategyFunction pickingStrategyFunction;

    PickingStrategyBuilder(PgxGraph graph) throws ExecutionException, InterruptedException {
        super(graph);
    }

    /**
     * Pick the mutation by optimizing over the specified property according to the
     * specified picking strategy function.
     *
     * @param propertyName the name (or label, if applicable) of the kept property
     * @param pickingStrategyFunction the picking strategy function
     *
     * @return this builder
     */
    public PickingStrategyBuilder setPickByProperty(String propertyName, PickingStrategyFunction pickingStrategyFunction) {
        return setPickByProperty(graph.getEdgeProperty(propertyName), pickingStrategyFunction);
    }

    /**
     * Pick the mutation by optimizing over the specified property according to the
     * specified picking strategy function.
     *
     * @param edgeProperty the kept property
     * @param pickingStrategyFunction the picking strategy function
     *
     * @return this builder
     */
    public PickingStrategyBuilder setPickByProperty(EdgeProperty edgeProperty, PickingStrategyFunction pickingStrategyFunction) {
        return setPickByProperty(edgeProperty.getPropertyId(), pickingStrategyFunction);
    }

    /**
     * Both public overloads end up here, so the existence check covers name-based and object-based
     * selection alike.
     */
    private PickingStrategyBuilder setPickByProperty(PgxId propertyId, PickingStrategyFunction pickingStrategyFunction) {
        assertEdgePropertyExists(propertyId);
        edgePropertyId = propertyId;
        // Picking the label through the property overloads is treated the same as setPickByLabel.
        isLabel = propertyId.equals(edgeLabelId);
        this.pickingStrategyFunction = pickingStrategyFunction;
        return this;
    }

    /**
     * Pick the mutation by optimizing over the label according to the specified picking strategy function.
     *
     * @param pickingStrategyFunction the picking strategy function
     *
     * @return this builder
     */
    public PickingStrategyBuilder setPickByLabel(PickingStrategyFunction pickingStrategyFunction) {
        // Fails before any state changes if the graph has no edge label.
        if (edgeLabelId == null) {
            throw new IllegalStateException(ErrorMessages.getMessage("EDGE_LABEL_NOT_EXISTS"));
        }
        edgePropertyId = edgeLabelId;
        isLabel = true;
        this.pickingStrategyFunction = pickingStrategyFunction;
        return this;
    }

    /**
     * Pick the mutation by optimizing over the edge id according to the specified picking strategy function. If no picking
     * strategy function is set, then any multi-edge is picked.
     *
     * @param pickingStrategyFunction the picking strategy function
     *
     * @return this builder
     */
    public PickingStrategyBuilder setPickByEdgeId(PickingStrategyFunction pickingStrategyFunction) {
        this.pickingStrategyFunction = pickingStrategyFunction;
        // Clearing the property makes build fall through to the edge-ID strategy. isLabel is left
        // as it was, but it is only read when a property is set.
        edgePropertyId = null;
        return this;
    }

    @Override
    public MutationStrategy build() throws ExecutionException, InterruptedException {
        // When multi-edges are kept, nothing is picked, so every picking setting is ignored.
        if (!noMultiEdges) {
            return new MutationStrategy(keptVertexProperties, keptEdgeProperties, inPlace, newGraphName, noTrivialVertices,
                new EdgeStrategy.KeepMultiEdgesStrategy(noSelfEdges));
        }

        // A property without a function does not count. It falls through to pick-any, because the
        // edge-ID branch also needs a function.
        if (edgePropertyId != null && pickingStrategyFunction != null) {
            int indexOfEdgeProperty = getIndexOfEdgeProperty();
            return new MutationStrategy(keptVertexProperties, keptEdgeProperties, inPlace, newGraphName, noTrivialVertices, new PickByProperty(indexOfEdgeProperty, pickingStrategyFunction, noSelfEdges));
        }
        if (pickingStrategyFunction != null) {
            return new MutationStrategy(keptVertexProperties, keptEdgeProperties, inPlace, newGraphName, noTrivialVertices, new PickByEdgeId(pickingStrategyFunction, noSelfEdges));
        }

        return new MutationStrategy(keptVertexProperties, keptEdgeProperties, inPlace, newGraphName, noTrivialVertices, new PickingStrategy.PickAnyStrategy(noSelfEdges));
    }

    private int getIndexOfEdgeProperty() {
        // the label is identified by index -1
        if(isLabel) return -1;
        // The index is the property's position among the kept edge properties, for example 2 if it
        // is the third one kept. If it is not kept, the result equals the number of kept
        // properties.
        int indexOfEdgeProperty = 0;
        for (PgxId e : keptEdgeProperties) {
            if (e.equals(edgePropertyId)) {
                break;
            }
            indexOfEdgeProperty++;
        }
        return indexOfEdgeProperty;
    }
}
