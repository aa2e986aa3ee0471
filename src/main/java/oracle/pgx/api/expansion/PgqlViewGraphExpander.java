package oracle.pgx.api.expansion;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.annotation.BetaApi;
import oracle.pgx.api.expansion.internal.GraphExpansionConfig;
import oracle.pgx.api.expansion.internal.PgqlGraphExpansionConfig;
import oracle.pgx.api.subgraph.internal.PreparedPgqlQueryBuilderImpl;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphConfigBuilder;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.PartitionedGraphConfigBuilder;
import oracle.pgx.config.PreparedQueryConfig;
import oracle.pgx.loaders.location.PgViewGraphLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder object to configure the expansion of a graph from PGQL queries against a PG view.
 */
@BetaApi
public class PgqlViewGraphExpander extends AbstractGraphExpander<PgqlViewGraphExpander> {

    private static final Logger LOG = LoggerFactory.getLogger(PgqlViewGraphExpander.class);

    private String pgViewName;
    private final List<String> queries = new ArrayList<>();
    /**
     * Builders are kept rather than built queries. Arguments bound later through withArg are still
     * picked up at build time.
     */
    private final List<PreparedPgqlQueryBuilderImpl> preparedQueries = new ArrayList<>();

    private String jdbcUrl;
    private String dataSourceId;
    private String owner;
    private String username;
    private String password;
    private String keystoreAlias;
    /**
     * Zero means unset. Only positive values override the config's connection count.
     */
    private int numConnections;

    public PgqlViewGraphExpander(PartitionedGraphConfig graphConfig, PgxSession session, Function<GraphExpansionConfig, PgxFuture<PgxGraph>> expansionFunction) {
        super(graphConfig, session, expansionFunction);
    }

    @Override
    protected PgqlViewGraphExpander getThis() {
        return this;
    }

    /**
     * Config precedence is: the withConfig value, then a described config for a different view,
     * then the base graph config.
     */
    @Override
    protected PgxFuture<GraphExpansionConfig> buildExpansionConfig(String newGraphName, boolean asSnapshot) {
        LOG.debug("Building expansion config.");
        PgxFuture<GraphConfig> expandCfg;
        if (this.expansionConfig != null) {
            LOG.debug("Separate config was provided, using this config.");
            expandCfg = PgxFuture.completedFuture(expansionConfig);
        } else if (this.pgViewName != null && !Objects.equals(this.graphConfig.getPgViewName(), this.pgViewName)) {
            LOG.debug("Expanding from different view, using describe graph");
            // Describing uses only the URL, username, password and data source ID set so far.
            // Owner and keystore alias are not passed here.
            expandCfg = this.session.describeGraphAsync(PgViewGraphLocation
                    .fromQualifiedName(this.pgViewName, null, this.jdbcUrl, this.username, this.password, this.dataSourceId));
        } else {
            LOG.info("Using base config");
            expandCfg = PgxFuture.completedFuture(graphConfig);
        }

        // Prepared queries are built only when the config future completes, so arguments bound
        // before expand are included.
        return expandCfg.thenApply(cfg -> {
            final List<PreparedQueryConfig> preparedQueries = new ArrayList<>();
            for (PreparedPgqlQueryBuilderImpl preparedPgqlQueryBuilder : this.preparedQueries) {
                preparedQueries.add(preparedPgqlQueryBuilder.buildQueryWithArguments());
            }

            // Checked only with assertions enabled. Otherwise the cast below throws
            // ClassCastException for a non-partitioned config.
            assert cfg instanceof PartitionedGraphConfig;

            final PartitionedGraphConfigBuilder configBuilder = GraphConfigBuilder.forPartitioned().copyFrom((PartitionedGraphConfig) cfg);

            // Only non-null settings override. Unset fields keep the resolved config's values,
            // even for a config given via withConfig.
            if (jdbcUrl != null) {
                configBuilder.setJdbcUrl(jdbcUrl);
            }
            if (dataSourceId != null) {
                configBuilder.setDataSourceId(dataSourceId);
            }
            if (owner != null) {
                // schema and owner both land here.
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

            // Zero or negative keeps the connection count from the resolved config.
            if (numConnections > 0) {
                configBuilder.setNumConnections(numConnections);
            }

            // Both the original graph config and the resolved config are passed. newGraphName may
            // be null.
            return new PgqlGraphExpansionConfig(newGraphName, this.graphConfig, configBuilder.build(), queries, preparedQueries,
                    this.pgViewName, asSnapshot, this.vertexPropertyMergeStrategy, this.edgePropertyMergeStrategy);
        });
    }

    /**
     * Expand graph from PG view. If no view is specified, the base config of the original graph will be used.
     *
     * @param pgViewName fully qualified name of PG view to expand from
     * @return the current expander
     */
    public PgqlViewGraphExpander fromPgView(String pgViewName) {
        // Null falls back to the base graph's config.
        this.pgViewName = pgViewName;
        return this;
    }

    /**
     * Add a PGQL query to expand the graph from.
     *
     * @param query PGQL query generating result that will be used for expansion
     * @return the current expander
     */
    public PgqlViewGraphExpander queryPgql(String query) {
        // Queries are kept in insertion order, and duplicates are not removed.
        this.queries.add(query);
        return this;
    }

    /**
     * Add a prepared PGQL query to expand the graph from. Bind values of the query arguments are provided using the {@link PreparedPgViewPgqlQuery#withArg(int,
     * oracle.pgx.common.types.QueryArgumentType, Object)} method.
     *
     * @param query PGQL query generating result that will be used for expansion
     * @return builder for the query
     */
    public PreparedPgViewPgqlQuery preparedPgqlQuery(String query) {
        final PreparedPgqlQueryBuilderImpl preparedQuery = new PreparedPgqlQueryBuilderImpl(query);
        this.preparedQueries.add(preparedQuery);
        // The returned handle binds arguments for this query only and delegates everything else to
        // this expander.
        return new PreparedPgViewPgqlQuery(this, preparedQuery);
    }

    /**
     * The ID of the data source to connect to.
     *
     * @param dataSourceId The ID of the data source
     * @return the current config builder
     */
    public PgqlViewGraphExpander dataSourceId(final String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    /**
     * The URL of the remote PGQL data source, e.g. {@code jdbc:oracle:thin:@localhost:1521:XE}.
     *
     * @param jdbcUrl The JDBC URL of the remote data source
     * @return the current config builder
     */
    public PgqlViewGraphExpander jdbcUrl(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
        return this;
    }

    /**
     * The username to use for connecting to the remote PGQL data source, if the data source requires credentials.
     *
     * @param userName the username
     * @return the current config builder
     */
    public PgqlViewGraphExpander username(String userName) {
        this.username = userName;
        return this;
    }

    /**
     * The alias in the keystore that is associated with the password for connecting to the data source.
     *
     * @param keystoreAlias keystore alias
     * @return the current config builder
     */
    public PgqlViewGraphExpander keystoreAlias(String keystoreAlias) {
        this.keystoreAlias = keystoreAlias;
        return this;
    }

    /**
     * The password to use for connecting to the remote PGQL data source, if the data source requires credentials.
     *
     * @param password The password
     * @return the current config builder
     */
    public PgqlViewGraphExpander password(String password) {
        this.password = password;
        return this;
    }

    /**
     * The default owner of the remote entities, for example the default schema in the remote data source
     *
     * @param schema the default schema to use
     * @return the current config builder
     */
    public PgqlViewGraphExpander schema(String schema) {
        this.owner = schema;
        return this;
    }

    /**
     * The default owner of the remote entities, for example the default schema in the remote data source
     *
     * @param owner the default owner to use (common in Oracle DBs)
     * @return the current config builder
     */
    public PgqlViewGraphExpander owner(String owner) {
        // Alias for schema. Whichever of the two is called last wins.
        return schema(owner);
    }

    /**
     * The number of connections to establish towards the backend (DB). Only positive values are applied.
     *
     * @param numConnections number of connections
     * @return the current config builder
     */
    public PgqlViewGraphExpander connections(int numConnections) {
        this.numConnections = numConnections;
        return this;
    }
}
