/*
 * Vertex-provider form of the empty provider builder. It binds the generic type parameter to
 * itself, and getThis returns this instance, so every inherited setter returns this concrete
 * vertex type during chaining.
 */
package oracle.pgx.api.graphalteration.internal;

import oracle.pgx.api.graphalteration.GraphAlterationEmptyVertexProviderBuilder;

public class GraphAlterationEmptyVertexProviderBuilderImpl
        extends GraphAlterationEmptyProviderBuilderImpl<GraphAlterationEmptyVertexProviderBuilderImpl>
        implements GraphAlterationEmptyVertexProviderBuilder {
    public GraphAlterationEmptyVertexProviderBuilderImpl(GraphAlterationBuilderImpl alterationBuilder,
            String providerName) {
        super(alterationBuilder, providerName);
    }

    @Override
    public GraphAlterationEmptyVertexProviderBuilderImpl getThis() {
        return this;
    }
}
