/*
 * Reads edge changes from relational tables through flashback queries on one shared JDBC
 * connection. For each provider, fetchProviderDelta builds a flashback config from the graph, the
 * provider and that provider's last SCN, and builds a parser config from the provider.
 * loadDeltaChanges then runs three queries, for added, removed and changed edges, and parses each
 * result. The per-provider results are merged into a single builder. SQL errors are turned into
 * unchecked exceptions that name the table.
 */
package oracle.pgx.api.internal.synchronizer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import oracle.pgx.api.PgxGraph;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.RdbmsEntityProviderConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EdgeChangesFetcher implements EntityChangesFetcher {
    private static final Logger LOG = LoggerFactory.getLogger(EdgeChangesFetcher.class);

    private final FetcherUtils utils;
    private final List<EntityProviderConfig> providers;
    private final Connection oracleConn;
    /**
     * Keyed by provider name; a provider missing from the map gives a null last SCN, which is
     * passed on to FetcherUtils.
     */
    private Map<String,Long> lastScnMap;

    public EdgeChangesFetcher(final Long currentScn, final List<EntityProviderConfig> providers,
                              final Connection oracleConn, final Map<String, Long> lastScnMap) {
        this.oracleConn = oracleConn;
        this.providers = providers;
        this.lastScnMap = lastScnMap;
        // The current SCN goes into one FetcherUtils instance, which builds the flashback config
        // for every provider.
        this.utils = new FetcherUtils(currentScn);
    }

    @Override
    public DeltaChangesBuilder fetchDeltaChanges(final PgxGraph graph) {
        LOG.debug("Fetching Edge delta changes on {}", graph.getName());
        final DeltaChangesBuilder deltaChangesBuilder = new DeltaChangesBuilder();
        // Non-relational providers are skipped with a warning; the check matters because
        // fetchProviderDelta casts to RdbmsEntityProviderConfig and would otherwise throw
        // ClassCastException.
        for (final EntityProviderConfig provider : providers) {
            if (!isRdbmsProvider(provider)) {
                LOG.warn("Edge provider {} is not a Partitioned RDBMS Provider", provider.getName());
                continue;
            }
            LOG.debug("Fetching edge provider {}", provider.getName());
            final DeltaChanges build = fetchProviderDelta(provider, graph);
            // Only the three edge lists are copied, so the vertex lists of the returned builder
            // stay empty.
            deltaChangesBuilder
                .addNewEdges(build.getAddedEdges())
                .addRemovedEdges(build.getRemovedEdges())
                .addEdgeChanges(build.getEdgeChanges());
        }
        return deltaChangesBuilder;
    }

    @Override
    public DeltaChanges fetchProviderDelta(EntityProviderConfig provider, PgxGraph graph) {
        LOG.debug("Fetching edge provider {}", provider.getName());
        // This cast has no check, so callers must pass a relational provider.
        RdbmsEntityProviderConfig rdbmsConfig = (RdbmsEntityProviderConfig) provider;
        FlashbackConfig fbconfig = utils.createFlashbackConfig(graph, provider, lastScnMap.get(provider.getName()));
        FlashbackParserConfig parserConfig = utils.createParserConfig(rdbmsConfig);
        FlashbackQueryFactory factory = new FlashbackQueryFactory(fbconfig);
        return loadDeltaChanges(factory, parserConfig).build();
    }

    /**
     * Each of the three queries opens its own Statement and ResultSet and closes both before the
     * next one starts, so only one result set is open on the connection at a time.
     */
    @Override
    public DeltaChangesBuilder loadDeltaChanges(final FlashbackQueryFactory queryFactory, final FlashbackParserConfig config) {
        LOG.debug("Loading delta changes");
        final DeltaChangesBuilder changesBuilder = new DeltaChangesBuilder();
        final EdgeQueryFactory edgeQueryFactory = new EdgeQueryFactory(queryFactory);
        changesBuilder.addNewEdges(getAddedEdges(edgeQueryFactory, config));
        changesBuilder.addRemovedEdges(getRemovedEdges(edgeQueryFactory, config));
        changesBuilder.addEdgeChanges(getEdgeChanges(edgeQueryFactory, config));
        return changesBuilder;
    }

    List<Long> getRemovedEdges(EdgeQueryFactory queryFactory, FlashbackParserConfig config) {
        final String sql = queryFactory.selectRemovedEdges();

        try (final Statement statement = oracleConn.createStatement();
             final ResultSet resultSet = statement.executeQuery(sql)) {
            LOG.debug("Getting Removed Edges {}", sql);
            // Reads the provider's key column of every row as a long edge id.
            return new FlashbackToChangeset(resultSet, config).getRemovedEdgesIds();
        } catch (final SQLException e) {
            throw FetcherUtils.rethrowSqlException(e, queryFactory.getConfig().getTableName());
        }
    }

    List<FlashbackEdge> getEdgeChanges(EdgeQueryFactory queryFactory, FlashbackParserConfig config) {
        try (final Statement statement = oracleConn.createStatement();
             final ResultSet resultSet = statement.executeQuery(queryFactory.selectEdgeChanges())) {
            // Each row becomes a FlashbackEdge whose change type comes from the row's VO column.
            return new FlashbackToChangeset(resultSet, config).parseEdgesToChangeSet();
        } catch (final SQLException e) {
            throw FetcherUtils.rethrowSqlException(e, queryFactory.getConfig().getTableName());
        }
    }

    List<FlashbackEdge> getAddedEdges(EdgeQueryFactory queryFactory, FlashbackParserConfig config) {
        try (final Statement statement = oracleConn.createStatement();
             final ResultSet resultSet = statement.executeQuery(queryFactory.selectAddedEdges())) {
            LOG.debug("Get added edges from table {} ", config.getKeyColumnName());
            return new FlashbackToChangeset(resultSet, config).parseEdgesToChangeSet();
        } catch (final SQLException e) {
            throw FetcherUtils.rethrowSqlException(e, queryFactory.getConfig().getTableName());
        }
    }
}
