/*
 * Narrows the inherited chaining setters of the generic empty-provider builder so that each
 * returns the vertex-specific builder type, letting label, key type and property calls be chained
 * without casting. Because the parent interface extends the main alteration builder, the same
 * object can also end the chain with a build call.
 */
package oracle.pgx.api.graphalteration;

import java.util.List;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.GraphPropertyConfig;

/**
 * Interface for the graph alteration empty vertex provider builder.
 * It also inherits common attributes setters for any empty entity.
 */
public interface GraphAlterationEmptyVertexProviderBuilder extends GraphAlterationEmptyProviderBuilder {

    @Override
    GraphAlterationEmptyVertexProviderBuilder setLabel(String label);

    @Override
    GraphAlterationEmptyVertexProviderBuilder setKeyType(IdType keyType);

    @Override
    GraphAlterationEmptyVertexProviderBuilder setKeyColumn(Object keyColumn);

    /**
     * Only the return type differs from the parent declaration; the key mapping contract is the
     * parent's.
     */
    @Override
    GraphAlterationEmptyVertexProviderBuilder createKeyMapping(boolean createKeyMapping);

    @Override
    GraphAlterationEmptyVertexProviderBuilder addProperty(String name, PropertyType type);

    @Override
    GraphAlterationEmptyVertexProviderBuilder addProperty(String name, PropertyType type, int rank);

    @Override
    GraphAlterationEmptyVertexProviderBuilder addProperty(GraphPropertyConfig prop);

    @Override
    GraphAlterationEmptyVertexProviderBuilder addProperties(GraphPropertyConfig[] props);

    @Override
    GraphAlterationEmptyVertexProviderBuilder addProperties(List<GraphPropertyConfig> props);
}
