/*
 * Collects the settings for one empty entity provider into a file-provider config builder. The
 * inherited GraphAlterationBuilder methods are passed straight on to the alteration builder that
 * owns this provider. The setters change configBuilder and return getThis(), so chained calls keep
 * the concrete subclass type. buildProviderConfig turns whatever has been set so far into an
 * EntityProviderConfig. The delegating methods (adding or removing providers, version, cascade,
 * build) return the alteration builder's result. After such a call a chain continues on the
 * alteration builder, not on this provider builder.
 */
package oracle.pgx.api.graphalteration.internal;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.graphalteration.GraphAlterationBuilder;
import oracle.pgx.api.graphalteration.GraphAlterationEmptyEdgeProviderBuilder;
import oracle.pgx.api.graphalteration.GraphAlterationEmptyProviderBuilder;
import oracle.pgx.api.graphalteration.GraphAlterationEmptyVertexProviderBuilder;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.ProviderFormat;

/**
 * Superclass of the builders for empty providers
 *
 * @param <T>
 *            type of the real builder (edge vs. vertex provider)
 */
public abstract class GraphAlterationEmptyProviderBuilderImpl<T extends GraphAlterationEmptyProviderBuilderImpl<?>>
        implements GraphAlterationEmptyProviderBuilder {
    /**
     * Owning builder; every call that is not about this provider's own settings is passed to it
     * unchanged.
     */
    private final GraphAlterationBuilderImpl alterationBuilder;
    /**
     * Holds every label, key and property setting made through this builder; protected so
     * subclasses can add settings of their own.
     */
    protected final FileEntityProviderConfigBuilder configBuilder;

    public GraphAlterationEmptyProviderBuilderImpl(GraphAlterationBuilderImpl alterationBuilder,
            String providerName) {
        this.alterationBuilder = alterationBuilder;
        // Only the name comes from the caller; the format is fixed to CSV and the URI list to the
        // single value given here, and the setters below add the rest.
        configBuilder =
                new FileEntityProviderConfigBuilder(ProviderFormat.CSV).setName(providerName).setUris("dummy.csv");
    }

    /**
     * Getter for the actual implementation of this builder
     */
    public abstract T getThis();

    /**
     * The result reflects the setters applied to configBuilder up to this call.
     */
    public EntityProviderConfig buildProviderConfig() {
        return configBuilder.build();
    }

    @Override
    public T setLabel(String label) {
        configBuilder.setLabel(label);
        return getThis();
    }

    @Override
    public T setKeyType(IdType type) {
        configBuilder.setKeyType(type);
        return getThis();
    }

    @Override
    public T setKeyColumn(Object column) {
        configBuilder.setKeyColumn(column);
        return getThis();
    }

    @Override
    public T createKeyMapping(boolean create) {
        configBuilder.createKeyMapping(create);
        return getThis();
    }

    @Override
    public T addProperty(String name, PropertyType type) {
        configBuilder.addProperty(name, type);
        return getThis();
    }

    /**
     * The dimension overload registers a vector property, while the two-argument overload above
     * registers a plain one.
     */
    @Override
    public T addProperty(String name, PropertyType type, int dimension) {
        configBuilder.addVectorProperty(name, type, dimension);
        return getThis();
    }

    @Override
    public T addProperty(GraphPropertyConfig config) {
        // Five values are copied from the given config: name, type, dimension, default and column.
        // A null config throws NullPointerException at config.getName().
        configBuilder.addVectorProperty(config.getName(), config.getType(), config.getDimension(), config.getDefault(),
                config.getColumn());
        return getThis();
    }

    @Override
    public T addProperties(GraphPropertyConfig[] configs) {
        // Each element goes through addProperty(GraphPropertyConfig) in array order. An empty
        // array leaves the builder unchanged, and a null array throws NullPointerException.
        for (GraphPropertyConfig config : configs) {
            addProperty(config);
        }
        return getThis();
    }

    @Override
    public T addProperties(List<GraphPropertyConfig> configs) {
        // Same as the array overload: the list is traversed in order, and a null list throws
        // NullPointerException.
        for (GraphPropertyConfig config : configs) {
            addProperty(config);
        }
        return getThis();
    }

    @Override
    public void setDataSourceVersion(String version) {
        alterationBuilder.setDataSourceVersion(version);
    }

    @Override
    public GraphAlterationBuilder cascadeEdgeProviderRemovals(boolean cascadeEdgeProviderRemovals) {
        return alterationBuilder.cascadeEdgeProviderRemovals(cascadeEdgeProviderRemovals);
    }

    @Override
    public GraphAlterationBuilder addVertexProvider(String pathToVertexProviderConfig) throws IOException {
        return alterationBuilder.addVertexProvider(pathToVertexProviderConfig);
    }

    @Override
    public GraphAlterationBuilder addVertexProvider(EntityProviderConfig vertexProviderConfig) {
        return alterationBuilder.addVertexProvider(vertexProviderConfig);
    }

    @Override
    public GraphAlterationEmptyVertexProviderBuilder addEmptyVertexProvider(String providerName) {
        return alterationBuilder.addEmptyVertexProvider(providerName);
    }

    @Override
    public GraphAlterationBuilder removeVertexProvider(String vertexProviderName) {
        return alterationBuilder.removeVertexProvider(vertexProviderName);
    }

    @Override
    public GraphAlterationBuilder addEdgeProvider(String pathToEdgeProviderConfig) throws IOException {
        return alterationBuilder.addEdgeProvider(pathToEdgeProviderConfig);
    }

    @Override
    public GraphAlterationBuilder addEdgeProvider(EntityProviderConfig edgeProviderConfig) {
        return alterationBuilder.addEdgeProvider(edgeProviderConfig);
    }

    @Override
    public GraphAlterationEmptyEdgeProviderBuilder addEmptyEdgeProvider(String providerName, String sourceProvider,
            String destProvider) {
        return alterationBuilder.addEmptyEdgeProvider(providerName, sourceProvider, destProvider);
    }

    @Override
    public GraphAlterationBuilder removeEdgeProvider(String edgeProviderName) {
        return alterationBuilder.removeEdgeProvider(edgeProviderName);
    }

    @Override
    public PgxFuture<PgxGraph> buildAsync(String newGraphName) {
        return alterationBuilder.buildAsync(newGraphName);
    }

    @Override
    public PgxFuture<PgxGraph> buildAsync() {
        return alterationBuilder.buildAsync();
    }

    @Override
    public PgxGraph build(String newGraphName) throws ExecutionException, InterruptedException {
        return alterationBuilder.build(newGraphName);
    }

    @Override
    public PgxGraph build() throws ExecutionException, InterruptedException {
        return alterationBuilder.build();
    }

    @Override
    public PgxFuture<PgxGraph> buildNewSnapshotAsync() {
        return alterationBuilder.buildNewSnapshotAsync();
    }

    @Override
    public PgxGraph buildNewSnapshot() throws ExecutionException, InterruptedException {
        return alterationBuilder.buildNewSnapshot();
    }
}
