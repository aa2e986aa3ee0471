package oracle.pgx.api.subgraph;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.annotation.BetaApi;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.subgraph.internal.PreparedPgqlQueryBuilderImpl;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.OnMismatch;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.PartitionedGraphConfigBuilder;
import oracle.pgx.config.PreparedQueryConfig;
import oracle.pgx.config.ProviderFormat;
import oracle.pgx.loaders.location.GraphLocation;
import oracle.pgx.loaders.location.PgViewGraphLocation;

/**
 * Subgraph reader for creating subgraphs from PG Views.
 */
@BetaApi
public class PgViewSubgraphReader extends AbstractSubgraphReader<PgViewSubgraphReader> {

    /**
     * Settings below are only read when the config is built in loadAsync, so setter order does not
     * matter.
     */
    private final String viewName;
    private final ArrayList<String> queries = new ArrayList<>();
    private final List<PreparedPgqlQueryBuilderImpl> preparedQueries = new ArrayList<>();
    private PartitionedGraphConfig config;
    private String jdbcUrl;
    private String dataSourceId;
    private String owner;
    private String username;
    private String password;
    private String keystoreAlias;
    /**
     * Zero means unset; only positive values override the template's connection count.
     */
    private int numConnections;

    protected PgViewSubgraphReader(PgxSession session, Core core, String viewName,
            Function<GraphConfig, PgxFuture<PgxGraph>> readFunction) {
        super(session, core, readFunction);
        this.viewName = viewName;
    }

    @Override
    protected PgViewSubgraphReader getThis() {
        return this;
    }

    /**
     * Uses the template from withConfig if one was given; otherwise asks the server to describe
     * the view, which is a round trip using the connection settings set so far.
     */
    private PgxFuture<GraphConfig> buildConfig() {
        PgxFuture<GraphConfig> configFuture;
        if (config != null) {
            configFuture = PgxFuture.completedFuture(config);
        } else {
            GraphLocation graphLocation = PgViewGraphLocation
                    .fromQualifiedName(viewName, null, jdbcUrl, username, password, dataSourceId);
            configFuture = session.describeGraphAsync(graphLocation);
        }
        return configFuture.thenApply(graphConfig -> {
            // Subgraph loading needs partitioned providers, so any other config type fails the
            // returned future.
            if (!(graphConfig instanceof PartitionedGraphConfig)) {
                throw new IllegalArgumentException(
                        ErrorMessages.getMessage("EXPECTED_PARTITIONED_GRAPH_CONFIG"));
            }
            PartitionedGraphConfig partitionedGraphConfig = (PartitionedGraphConfig) graphConfig;
            PartitionedGraphConfigBuilder configBuilder = new PartitionedGraphConfigBuilder()
                    .copyFrom(partitionedGraphConfig);
            configBuilder.setPgViewName(viewName);
            // Replaced even when empty, so queries in a template config are not kept.
            configBuilder.setQueries(queries);
            // Null fields keep the template's values, so setters only override what they were
            // given.
            if (jdbcUrl != null) {
                configBuilder.setJdbcUrl(jdbcUrl);
            }
            if (dataSourceId != null) {
                configBuilder.setDataSourceId(dataSourceId);
            }
            if (owner != null) {
                configBuilder.setSchema(owner);
            }
            if (username != null) {
                configBuilder.setUsername(username);
            }
            if (password != null) {
                configBuilder.setPassword(password);
            }
            if (keystoreAlias != null) {
                configBuilder.setKeystoreAlias(keystoreAlias);
            }
            if (numConnections > 0) {
                configBuilder.setNumConnections(numConnections);
            }
            if (!preparedQueries.isEmpty()) {
                List<PreparedQueryConfig> preparedQueryConfigs =
                        new ArrayList<>(preparedQueries.size());
                for (PreparedPgqlQueryBuilderImpl preparedQueryBuilder : preparedQueries) {
                    // Arguments are bound now, so withArg calls made before loadAsync are
                    // included.
                    preparedQueryConfigs.add(preparedQueryBuilder.buildQueryWithArguments());
                }
                configBuilder.setPreparedQueries(preparedQueryConfigs);
            }
            // Queries can return the same entity more than once, so duplicate ids are ignored
            // without reporting.
            configBuilder.setErrorHandlingOnDuplicateEntityId(OnMismatch.SILENT);
            return configBuilder.build();
        });
    }

    /**
     * <p>
     * Initializes the reader with a template graph config. Any setters called later on the reader
     * replace
     * values in the config. Note that if this setter is called multiple times, only the last config
     * will be
     * used, and the other configs will be ignored.
     * </p>
     * <p>
     * The specified config must use RDBMS providers only.
     * </p>
     *
     * @param config the config to use as a template
     * @return the reader itself, for method chaining
     */
    public PgViewSubgraphReader withConfig(PartitionedGraphConfig config) {
        // Rejected at once rather than at load time; a rejected config leaves any previous one in
        // place.
        for (EntityProviderConfig vertexProvider : config.getVertexProviders()) {
            if (vertexProvider.getFormat() != ProviderFormat.RDBMS) {
                throw new IllegalArgumentException(
                        ErrorMessages.getMessage("RDBMS_PROVIDER_FORMAT_ONLY_EXPECTED"));
            }
        }
        for (EntityProviderConfig edgeProvider : config.getEdgeProviders()) {
            if (edgeProvider.getFormat() != ProviderFormat.RDBMS) {
                throw new IllegalArgumentException(
                        ErrorMessages.getMessage("RDBMS_PROVIDER_FORMAT_ONLY_EXPECTED"));
            }
        }
        this.config = config;
        return this;
    }

    /**
     * Sets the data source id for connecting to the database.
     *
     * @param dataSourceId the data source id
     * @return the reader itself, for method chaining
     */
    public PgViewSubgraphReader dataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    /**
     * Sets the JDBC URL for connecting to the database.
     *
     * @param jdbcUrl the JDBC URL
     * @return the reader itself, for method chaining
     */
    public PgViewSubgraphReader jdbcUrl(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
        return this;
    }

    /**
     * Sets the database user name.
     *
     * @param userName the database user name
     * @return the reader itself, for method chaining
     */
    public PgViewSubgraphReader username(String userName) {
        this.username = userName;
        return this;
    }

    /**
     * Sets the keystore alias to be used for database authentication.
     *
     * @param keystoreAlias the keystore alias
     * @return the reader itself, for method chaining
     */
    public PgViewSubgraphReader keystoreAlias(String keystoreAlias) {
        this.keystoreAlias = keystoreAlias;
        return this;
    }

    /**
     * Sets the database password.
     *
     * @param password the database password
     * @return the reader itself, for method chaining
     */
    public PgViewSubgraphReader password(String password) {
        this.password = password;
        return this;
    }

    /**
     * Sets the schema in which to resolve the names used in the database queries.
     *
     * @param schema the database schema
     * @return the reader itself, for method chaining
     */
    public PgViewSubgraphReader schema(String schema) {
        this.owner = schema;
        return this;
    }

    /**
     * Sets the owner (schema) in which to resolve the names used in the database queries.
     *
     * @param owner the database schema
     * @return the reader itself, for method chaining
     */
    public PgViewSubgraphReader owner(String owner) {
        return schema(owner);
    }

    /**
     * Sets the maximum size of the connection pool used to load the data and create the graph.
     *
     * @param numConnections maximum size of the connection pool
     * @return the reader itself, for method chaining
     */
    public PgViewSubgraphReader connections(int numConnections) {
        this.numConnections = numConnections;
        return this;
    }

    /**
     * Adds a PGQL query whose results define vertices and edges of the subgraph.
     *
     * @param query a PGQL query
     * @return this reader instance
     */
    public PgViewSubgraphReader queryPgql(String query) {
        // Queries keep insertion order and duplicates are kept.
        queries.add(query);
        return getThis();
    }

    /**
     * Creates a new prepared PGQL query. Its results can then be added to the subgraph being
     * loaded.
     *
     * @param query a PGQL query
     * @return the prepared query, for binding its arguments
     */
    public PreparedPgViewPgqlQuery preparedPgqlQuery(String query) {
        PreparedPgqlQueryBuilderImpl queryBuilder = new PreparedPgqlQueryBuilderImpl(query);
        preparedQueries.add(queryBuilder);
        // The returned object also behaves as this reader, so chaining can continue after binding
        // arguments.
        return new PreparedPgViewPgqlQuery(this, queryBuilder);
    }

    /**
     * Creates an IN-MEMORY subgraph by loading data from the configured data sources.
     *
     * @return a graph being loaded in the background
     */
    @Override
    public PgxFuture<PgxGraph> loadAsync() {
        // The read function runs only after the config future completes, so describe failures skip
        // the load.
        return buildConfig().thenCompose(readFunction);
    }
}
