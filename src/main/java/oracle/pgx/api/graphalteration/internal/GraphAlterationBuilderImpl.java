/*
 * Collects a client's requested graph changes and turns them into one asynchronous alteration call
 * on the core. The add, add-empty and remove methods only record names and configs in
 * insertion-ordered maps and sets, rejecting a repeated name of the same kind; nothing is sent
 * until buildAsync or buildNewSnapshotAsync runs. Each build copies the full provider configs with
 * keystore credentials attached, turns the empty-provider builders into configs, forwards
 * everything to the core, and wraps the returned internal graph with the supplied constructor.
 * Recorded state is not cleared afterwards, so a second build resends the same changes.
 */
package oracle.pgx.api.graphalteration.internal;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import oracle.pgx.api.GraphMetaData;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.graphalteration.GraphAlterationBuilder;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.AnyFormatEntityProviderConfigFactory;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.internal.ConfigUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link GraphAlterationBuilder}
 * The actual alteration is implemented in {@link #buildAsync(String)}
 * The parameter are forwarded to the alter graph request
 */
public final class GraphAlterationBuilderImpl implements GraphAlterationBuilder {

    private static final Logger LOG = LoggerFactory.getLogger(GraphAlterationBuilderImpl.class);

    private final Core core;
    private final PgxSession session;
    private final String keystorePath;
    private final char[] keystorePassword;

    /**
     * The graph being altered; only its id is sent to the core.
     */
    private final PgxGraph graph;

    /**
     * Turns the core's internal Graph into the client-facing PgxGraph bound to this session;
     * applied after each successful build.
     */
    private final BiFunction<PgxSession, Graph, PgxGraph> pgxGraphConstructor;

    /**
     * Stays null until setDataSourceVersion is called and is forwarded unchanged, so an unset
     * version reaches the core as null.
     */
    private String dataSourceVersion;

    /**
     * Defaults to false, so unless the caller opts in, every build sends false to the core.
     */
    private boolean cascadeEdgeProviderRemovals = false;

    /**
     * Keyed by provider name; LinkedHashMap keeps the order in which providers were added, and
     * that order carries into the per-build copies passed to the core.
     */
    private final LinkedHashMap<String, EntityProviderConfig> addedVertexProviders = new LinkedHashMap<>();
    private final LinkedHashMap<String, EntityProviderConfig> addedEdgeProviders = new LinkedHashMap<>();
    /**
     * Empty providers keep their live builders rather than configs, so attributes set on a
     * returned builder still take effect, because each config is only built at build time.
     */
    private final LinkedHashMap<String, GraphAlterationEmptyVertexProviderBuilderImpl> addedEmptyVertexProviders = new LinkedHashMap<>();
    private final LinkedHashMap<String, GraphAlterationEmptyEdgeProviderBuilderImpl> addedEmptyEdgeProviders = new LinkedHashMap<>();
    /**
     * Removal names are tracked apart from additions and never checked against them, so the same
     * name can be both added and removed in one request.
     */
    private final Set<String> removedVertexProviders = new HashSet<>();
    private final Set<String> removedEdgeProviders = new HashSet<>();

    /**
     * Class constructor.
     *
     * @param core an {@link Core} object
     * @param session an internal {@link PgxSession}
     * @param keystorePath The keystore path (used for adding credentials)
     * @param keystorePassword The keystore password (used for adding credentials)
     * @param graph an instance of {@link PgxGraph} to alter
     * @param pgxGraphConstructor a function which returns a new PgxGraph
     */
    public GraphAlterationBuilderImpl(Core core,
                                      PgxSession session,
                                      String keystorePath,
                                      char[] keystorePassword,
                                      PgxGraph graph,
                                      BiFunction<PgxSession, Graph, PgxGraph> pgxGraphConstructor) {

        this.core = core;
        this.session = session;
        this.keystorePath = keystorePath;
        this.keystorePassword = keystorePassword;
        this.graph = graph;
        this.pgxGraphConstructor = pgxGraphConstructor;
    }

    /**
     * Reads either supported file format through the any-format factory; I/O errors propagate
     * unchanged to addVertexProvider or addEdgeProvider.
     */
    private static EntityProviderConfig readConfig(String configPath) throws IOException {
        return new AnyFormatEntityProviderConfigFactory().fromPath(configPath);
    }

    /**
     * Wraps the utility call that attaches keystore credentials to a provider config; its checked
     * exceptions are caught in addCredentialsInConfigs.
     */
    private static EntityProviderConfig getConfigWithCredentials(String keystorePath, char[] password, EntityProviderConfig config)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        return ConfigUtils.createProviderConfigWithCredentials(keystorePath, password, config);
    }

    @Override
    public void setDataSourceVersion(String dataSourceVersion) {
        this.dataSourceVersion = dataSourceVersion;
    }
    @Override
    public GraphAlterationBuilder cascadeEdgeProviderRemovals(boolean cascadeEdgeProviderRemovals) {
        this.cascadeEdgeProviderRemovals = cascadeEdgeProviderRemovals;
        return this;
    }

    @Override
    public GraphAlterationBuilder addVertexProvider(String pathToVertexProviderConfig) throws IOException {
        return addVertexProvider(readConfig(pathToVertexProviderConfig));
    }

    @Override
    public GraphAlterationBuilder addVertexProvider(EntityProviderConfig vertexProviderConfig) {
        // Duplicates are detected by the name stored inside the config, so two configs with the
        // same name are rejected even if they differ otherwise.
        final String providerName = vertexProviderConfig.getName();
        checkVertexProviderNotAlreadyAdded(providerName);
        addedVertexProviders.put(providerName, vertexProviderConfig);
        return this;
    }

    @Override
    public GraphAlterationEmptyVertexProviderBuilderImpl addEmptyVertexProvider(String providerName) {
        // The builder is created before the name check; if the check throws, the new builder is
        // dropped and the map is left unchanged.
        GraphAlterationEmptyVertexProviderBuilderImpl vertexProviderBuilder = new GraphAlterationEmptyVertexProviderBuilderImpl(this, providerName);
        checkVertexProviderNotAlreadyAdded(providerName);
        addedEmptyVertexProviders.put(providerName, vertexProviderBuilder);
        return vertexProviderBuilder;
    }

    /**
     * Checks a vertex name across both full and empty vertex providers; for example, adding a
     * config named persons and then an empty provider named persons throws
     * IllegalArgumentException. Edge names are tracked separately, so a vertex and an edge
     * provider may share a name.
     */
    public void checkVertexProviderNotAlreadyAdded(String providerName) {
        if (addedVertexProviders.containsKey(providerName) ||
                addedEmptyVertexProviders.containsKey(providerName)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("GRAPH_ALTERATION_VERTEX_PROVIDER_ALREADY_ADDED", providerName));
        }
    }

    @Override
    public GraphAlterationBuilder removeVertexProvider(String vertexProviderName) {
        // A second removal of the same name throws rather than being ignored.
        if(removedVertexProviders.contains(vertexProviderName)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("GRAPH_ALTERATION_VERTEX_PROVIDER_ALREADY_REMOVED", vertexProviderName));
        }
        removedVertexProviders.add(vertexProviderName);
        return this;
    }

    @Override
    public GraphAlterationBuilder addEdgeProvider(String pathToEdgeProviderConfig) throws IOException {
        return addEdgeProvider(readConfig(pathToEdgeProviderConfig));
    }

    @Override
    public GraphAlterationBuilder addEdgeProvider(EntityProviderConfig edgeProviderConfig) {
        final String providerName = edgeProviderConfig.getName();
        checkEdgeProviderNotAlreadyAdded(providerName);
        addedEdgeProviders.put(providerName, edgeProviderConfig);
        return this;
    }

    @Override
    public GraphAlterationEmptyEdgeProviderBuilderImpl addEmptyEdgeProvider(String providerName, String sourceVertexProvider, String destVertexProvider) {
        // The source and destination vertex provider names go to the edge builder as given; this
        // method does not check them against added or existing vertex providers.
        GraphAlterationEmptyEdgeProviderBuilderImpl edgeProviderBuilder = new GraphAlterationEmptyEdgeProviderBuilderImpl(this, providerName, sourceVertexProvider, destVertexProvider);
        checkEdgeProviderNotAlreadyAdded(providerName);
        addedEmptyEdgeProviders.put(providerName, edgeProviderBuilder);
        return edgeProviderBuilder;
    }

    public void checkEdgeProviderNotAlreadyAdded(String providerName) {
        if (addedEdgeProviders.containsKey(providerName) ||
                addedEmptyEdgeProviders.containsKey(providerName)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("GRAPH_ALTERATION_EDGE_PROVIDER_ALREADY_ADDED", providerName));
        }
    }

    @Override
    public GraphAlterationBuilder removeEdgeProvider(String edgeProviderName) {
        if(removedEdgeProviders.contains(edgeProviderName)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("GRAPH_ALTERATION_EDGE_PROVIDER_ALREADY_REMOVED", edgeProviderName));
        }
        removedEdgeProviders.add(edgeProviderName);
        return this;
    }

    @Override
    public PgxFuture<PgxGraph> buildAsync(String newGraphName) {

        // Populate the added vertex providers with the given credentials
        final LinkedHashMap<String, EntityProviderConfig> addedVertexProvidersWithCredentials = new LinkedHashMap<>();
        // Credentials are attached at build time rather than when a provider is added; a failure
        // returns an exceptionally completed future instead of throwing, and skips the edge
        // providers and the core call.
        PgxFuture<PgxGraph> exceptionFuture = addCredentialsInConfigs(addedVertexProviders, addedVertexProvidersWithCredentials);
        if (exceptionFuture != null) {
            return exceptionFuture;
        }

        final LinkedHashMap<String, EntityProviderConfig> addedEmptyVertexConfigs = new LinkedHashMap<>();
        // Calls each empty builder now, so the configs reflect every attribute set up to this
        // build.
        addedEmptyVertexProviders.forEach((name, builder) -> {
            addedEmptyVertexConfigs.put(name, builder.buildProviderConfig());
        });

        // Populate the added edge providers with the given credentials
        final LinkedHashMap<String, EntityProviderConfig> addedEdgeProvidersWithCredentials = new LinkedHashMap<>();
        exceptionFuture = addCredentialsInConfigs(addedEdgeProviders, addedEdgeProvidersWithCredentials);
        if (exceptionFuture != null) {
            return exceptionFuture;
        }

        final LinkedHashMap<String, EntityProviderConfig> addedEmptyEdgeConfigs = new LinkedHashMap<>();
        addedEmptyEdgeProviders.forEach((name, builder) -> {
            addedEmptyEdgeConfigs.put(name, builder.buildProviderConfig());
        });

        // Call the async graph alteration in the corresponding core
        return core.alterGraph(session.getSessionContext(), graph.getId(), newGraphName, cascadeEdgeProviderRemovals,
                addedVertexProvidersWithCredentials, addedEdgeProvidersWithCredentials,
                addedEmptyVertexConfigs, addedEmptyEdgeConfigs,
                removedVertexProviders, removedEdgeProviders,
                dataSourceVersion)
                .thenApply(graph -> {
                    // Here graph is the lambda's internal Graph returned by the core, shadowing
                    // the field that holds the original PgxGraph.
                    final GraphMetaData metaData = graph.getMetaData();
                    LOG.info("Altered a graph with {} vertices and {} edges. Vertex properties: {}. Edge properties: {}.",
                            metaData.getNumVertices(), metaData.getNumEdges(),
                            graph.getVertexPropertyNames(), graph.getEdgePropertyNames());
                    // Wraps the result for this session; the builder's own graph field is left
                    // unchanged.
                    return pgxGraphConstructor.apply(session, graph);
                });
    }

    @Override
    public PgxFuture<PgxGraph> buildNewSnapshotAsync() {
        // Populate the added vertex providers with the given credentials
        final LinkedHashMap<String, EntityProviderConfig> addedVertexProvidersWithCredentials = new LinkedHashMap<>();
        // Same preparation as buildAsync; only the core call differs, taking no new graph name.
        PgxFuture<PgxGraph> exceptionFuture = addCredentialsInConfigs(addedVertexProviders, addedVertexProvidersWithCredentials);
        if (exceptionFuture != null) {
            return exceptionFuture;
        }

        final LinkedHashMap<String, EntityProviderConfig> addedEmptyVertexConfigs = new LinkedHashMap<>();
        addedEmptyVertexProviders.forEach((name, builder) -> {
            addedEmptyVertexConfigs.put(name, builder.buildProviderConfig());
        });

        // Populate the added edge providers with the given credentials
        final LinkedHashMap<String, EntityProviderConfig> addedEdgeProvidersWithCredentials = new LinkedHashMap<>();
        exceptionFuture = addCredentialsInConfigs(addedEdgeProviders, addedEdgeProvidersWithCredentials);
        if (exceptionFuture != null) {
            return exceptionFuture;
        }

        final LinkedHashMap<String, EntityProviderConfig> addedEmptyEdgeConfigs = new LinkedHashMap<>();
        addedEmptyEdgeProviders.forEach((name, builder) -> {
            addedEmptyEdgeConfigs.put(name, builder.buildProviderConfig());
        });

        // Call the async graph alteration with a new snapshot in the corresponding core
        return core.alterGraphNewSnapshot(session.getSessionContext(), graph.getId(), cascadeEdgeProviderRemovals,
                addedVertexProvidersWithCredentials, addedEdgeProvidersWithCredentials,
                addedEmptyVertexConfigs, addedEmptyEdgeConfigs,
                removedVertexProviders, removedEdgeProviders,
                dataSourceVersion)
                .thenApply(graph -> {
                    // As in buildAsync, graph here is the core's result, not the field.
                    final GraphMetaData metaData = graph.getMetaData();
                    LOG.info("Created a new snapshot from graph alteration " +
                                    " with {} vertices and {} edges. Vertex properties: {}. Edge properties: {}.",
                            metaData.getNumVertices(), metaData.getNumEdges(),
                            graph.getVertexPropertyNames(), graph.getEdgePropertyNames());
                    return pgxGraphConstructor.apply(session, graph);
                });
    }

    /**
     * Returns null on success and a failed future on the first exception, which the callers test
     * to decide whether to continue. Entries converted before the failure stay in
     * providersWithCredentials, but callers drop that map once a future is returned. Empty input
     * leaves the output empty and returns null.
     */
    protected PgxFuture<PgxGraph> addCredentialsInConfigs(LinkedHashMap<String, EntityProviderConfig> providers, LinkedHashMap<String, EntityProviderConfig> providersWithCredentials) {
        try {
            for (Map.Entry<String, EntityProviderConfig> entry : providers.entrySet()) {
                final String name = entry.getKey();
                final EntityProviderConfig config = entry.getValue();
                providersWithCredentials.put(name,getConfigWithCredentials(this.keystorePath, this.keystorePassword, config));
            }
        } catch (Exception e) {
            // Catching Exception puts the keystore, certificate and I/O failures, as well as
            // unchecked ones, into the future.
            return PgxFuture.exceptionallyCompletedFuture(e);
        }
        return null;
    }

}
