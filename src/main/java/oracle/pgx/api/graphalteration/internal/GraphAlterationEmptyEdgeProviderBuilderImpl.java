/*
 * Edge variant of the generic empty-provider builder: it passes itself as the type parameter so
 * inherited setters return this type, and fixes the edge's endpoints at construction.
 */
package oracle.pgx.api.graphalteration.internal;

import oracle.pgx.api.graphalteration.GraphAlterationEmptyEdgeProviderBuilder;

public class GraphAlterationEmptyEdgeProviderBuilderImpl
        extends GraphAlterationEmptyProviderBuilderImpl<GraphAlterationEmptyEdgeProviderBuilderImpl>
        implements GraphAlterationEmptyEdgeProviderBuilder
{

    public GraphAlterationEmptyEdgeProviderBuilderImpl(GraphAlterationBuilderImpl builder, String providerName, String sourceVertexProvider, String destVertexProvider)
    {
        super(builder, providerName);
        // Endpoints are set once here through the inherited configBuilder.
        this.configBuilder.setSourceVertexProvider(sourceVertexProvider).setDestinationVertexProvider(destVertexProvider);
    }

    @Override
    public GraphAlterationEmptyEdgeProviderBuilderImpl getThis() {
        return this;
    }
}
