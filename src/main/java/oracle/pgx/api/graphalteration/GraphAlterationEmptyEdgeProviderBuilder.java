/*
 * Narrows every chaining setter inherited from the generic empty-provider builder so that each
 * returns the edge-specific builder type. A caller can then chain label, key and property calls
 * and still hold the edge builder at the end, without casting back from the parent interface.
 */
package oracle.pgx.api.graphalteration;

import java.util.List;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.GraphPropertyConfig;

/**
 * Interface for the graph alteration empty edge provider builder.
 * It also inherits common attributes setters for any empty entity.
 */
public interface GraphAlterationEmptyEdgeProviderBuilder extends GraphAlterationEmptyProviderBuilder {

    /**
     * Covariant return: the signature matches the parent method, but the result is this edge
     * builder type instead.
     */
    @Override
    GraphAlterationEmptyEdgeProviderBuilder setLabel(String label);

    @Override
    GraphAlterationEmptyEdgeProviderBuilder setKeyType(IdType keyType);

    @Override
    GraphAlterationEmptyEdgeProviderBuilder setKeyColumn(Object keyColumn);

    @Override
    GraphAlterationEmptyEdgeProviderBuilder createKeyMapping(boolean createKeyMapping);

    @Override
    GraphAlterationEmptyEdgeProviderBuilder addProperty(String name, PropertyType type);

    @Override
    GraphAlterationEmptyEdgeProviderBuilder addProperty(String name, PropertyType type, int rank);

    @Override
    GraphAlterationEmptyEdgeProviderBuilder addProperty(GraphPropertyConfig prop);

    @Override
    GraphAlterationEmptyEdgeProviderBuilder addProperties(GraphPropertyConfig[] props);

    @Override
    GraphAlterationEmptyEdgeProviderBuilder addProperties(List<GraphPropertyConfig> props);
}
