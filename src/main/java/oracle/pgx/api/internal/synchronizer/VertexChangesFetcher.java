/*
 * Fetches vertex additions, removals and updates through flashback queries for each RDBMS vertex
 * provider and gathers them into one DeltaChangesBuilder. For each provider it builds a flashback
 * config from the graph, the provider and the last SCN recorded under that provider's name, makes
 * a query factory, and runs three queries on the shared connection, parsing each result with
 * FlashbackToChangeset. The factory field is replaced for each provider and is read to name the
 * table when a SQL error is rethrown, so the get methods expect fetchProviderDelta to have set it
 * first.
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

public class VertexChangesFetcher implements EntityChangesFetcher{
    private FetcherUtils utils;
    private final List<EntityProviderConfig> providers;
    private final Connection oracleConn;
    private FlashbackQueryFactory factory;
    private static final Logger LOG = LoggerFactory.getLogger(VertexChangesFetcher.class);
    private Map<String, Long> lastScnMap;

    public VertexChangesFetcher(Long currentScn, List<EntityProviderConfig> providers, Connection oracleConn,
                                Map<String, Long> lastScnMap) {
        this.oracleConn = oracleConn;
        this.providers = providers;
        this.lastScnMap = lastScnMap;
        // One FetcherUtils, built with the SCN given at construction, is shared by every provider
        // this fetcher handles.
        utils = new FetcherUtils(currentScn);
    }

    @Override
    public DeltaChangesBuilder fetchDeltaChanges(PgxGraph graph) {
        LOG.debug("Fetching Vertex delta changes on {}", graph.getName());
        DeltaChangesBuilder deltaChangesBuilder = new DeltaChangesBuilder();
        // loop and fetch delta changes for all entity providers
        for (EntityProviderConfig vertexProvider : providers) {
            // Providers that fail the isRdbmsProvider check are logged with a warning and skipped,
            // so they add nothing to the result.
            if (!isRdbmsProvider(vertexProvider)) {
                LOG.warn("Vertex provider {} is not an Partitioned RDBMS Provider", vertexProvider.getName());
                continue;
            }
            DeltaChanges build = fetchProviderDelta(vertexProvider, graph);
            // Only the three vertex lists are copied from each provider's result, and all
            // providers accumulate into the same builder.
            deltaChangesBuilder
                    .addNewVertices(build.getAddedVertices())
                    .addRemovedVertices(build.getRemovedVertices())
                    .addVertexChanges(build.getVertexChanges());
        }
        return deltaChangesBuilder;
    }

    @Override
    public DeltaChanges fetchProviderDelta(EntityProviderConfig provider, PgxGraph graph) {
        LOG.debug("Fetching edge provider {}", provider.getName());
        RdbmsEntityProviderConfig rdbmsConfig = (RdbmsEntityProviderConfig) provider;
        // The last SCN is looked up by provider name, so a name missing from the map passes null
        // on to createFlashbackConfig.
        FlashbackConfig fbconfig = utils.createFlashbackConfig(graph, provider, lastScnMap.get(provider.getName()));
        FlashbackParserConfig parserConfig = utils.createParserConfig(rdbmsConfig);
        // Overwrites the shared factory field, which the error handlers below read for the table
        // name.
        factory = new FlashbackQueryFactory(fbconfig);

        return loadDeltaChanges(factory, parserConfig).build();
    }

    @Override
    public DeltaChangesBuilder loadDeltaChanges(FlashbackQueryFactory queryFactory,
                                                FlashbackParserConfig config) {
        LOG.debug("Loading Vertex Delta Changes");
        DeltaChangesBuilder changesBuilder = new DeltaChangesBuilder();
        VertexQueryFactory vertexQueryFactory = new VertexQueryFactory(queryFactory);
        // The three queries run in this order (added, removed, changed), each on its own
        // statement.
        changesBuilder.addNewVertices(getAddedVertices(vertexQueryFactory, config));
        changesBuilder.addRemovedVertices(getRemovedVertices(vertexQueryFactory, config));
        changesBuilder.addVertexChanges(getVertexChanges(vertexQueryFactory, config));
        return changesBuilder;
    }

    public List<FlashbackVertex> getAddedVertices(VertexQueryFactory queryFactory, FlashbackParserConfig config) {
        // Try-with-resources closes the statement and result set; an SQLException is turned by
        // rethrowSqlException into the exception thrown here, tagged with the table name.
        try (Statement statement = oracleConn.createStatement();
             ResultSet resultSet = statement.executeQuery(queryFactory.selectAddedVertices())) {
            return new FlashbackToChangeset(resultSet, config).parseVerticesToChangeSet();
        } catch (SQLException e) {
            throw FetcherUtils.rethrowSqlException(e, factory.getConfig().getTableName());
        }
    }

    public List<FlashbackVertex> getVertexChanges(VertexQueryFactory queryFactory, FlashbackParserConfig config) {
        try (Statement statement = oracleConn.createStatement();
             ResultSet resultSet = statement.executeQuery(queryFactory.selectVertexChanges())) {
            LOG.debug("Get vertex changes query {}", queryFactory.selectVertexChanges());
            return new FlashbackToChangeset(resultSet, config).parseVerticesToChangeSet();
        } catch (SQLException e) {
            throw FetcherUtils.rethrowSqlException(e, factory.getConfig().getTableName());
        }

    }

    public List<Object> getRemovedVertices(VertexQueryFactory queryFactory, FlashbackParserConfig config) {
        try (Statement statement = oracleConn.createStatement();
             ResultSet resultSet = statement.executeQuery(queryFactory.selectRemovedVertices())) {
            LOG.debug("Get removed vertices query {}", queryFactory.selectRemovedVertices());
            // Removed vertices are parsed to ids only, since removal needs nothing else.
            return new FlashbackToChangeset(resultSet, config).getRemovedVerticesIds();
        } catch (SQLException e) {
            throw FetcherUtils.rethrowSqlException(e, factory.getConfig().getTableName());
        }
    }
}
