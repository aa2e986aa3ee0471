package oracle.pgx.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.annotations.VisibleForTesting;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import oracle.pgx.api.internal.synchronizer.EdgeQueryFactory;
import oracle.pgx.api.internal.synchronizer.FetcherUtils;
import oracle.pgx.api.internal.synchronizer.FlashbackConfig;
import oracle.pgx.api.internal.synchronizer.FlashbackQueryFactory;
import oracle.pgx.api.internal.synchronizer.FlashbackScnData;
import oracle.pgx.api.internal.synchronizer.GraphDeltaImpl;
import oracle.pgx.api.internal.synchronizer.PartitionedDataSourceVersion;
import oracle.pgx.api.internal.synchronizer.RdbmsUtils;
import oracle.pgx.api.internal.synchronizer.ResultSetToChangeSetHandler;
import oracle.pgx.api.internal.synchronizer.VertexQueryFactory;
import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.IdGenerationStrategy;
import oracle.pgx.config.OnInvalidChange;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.RdbmsEntityProviderConfig;
import oracle.pgx.config.SnapshotsSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Synchronizer for partitioned graphs sourced from an Oracle Database.
 */
public class FlashbackSynchronizer implements Synchronizer {
  /**
   * Either supplied by the caller or opened from the graph configuration; fetch closes it when a
   * query fails.
   */
  private Connection oracleConn;
  private GraphChangeSet changeSet;
  private PgxGraph graph;
  private List<EntityProviderConfig> vertexProviders;
  private List<EntityProviderConfig> edgeProviders;
  private GraphDelta graphDelta;
  private FlashbackScnData scnData;
  private ResultSetToChangeSetHandler changeSetHandler;
  /**
   * Kept so each change set built after apply uses the same invalid-change policy; the
   * single-argument constructor sets ERROR here but does not set it on the first change set.
   */
  private OnInvalidChange policy;

  private static final Logger LOG = LoggerFactory.getLogger(FlashbackSynchronizer.class);

  /**
   * Creates a new synchronizer
   * @param graph PGX graph instance to be synchronized
   * @param errorPolicy Policy to be followed in case of an invalid change
   * @param oracleConn A connection to the graphs original database
   */
  FlashbackSynchronizer(PgxGraph graph, OnInvalidChange errorPolicy, Connection oracleConn) {
    validateParameters(graph, oracleConn);
    this.graph = graph;
    vertexProviders = ((PartitionedGraphConfig) graph.getConfig()).getVertexProviders();
    edgeProviders = ((PartitionedGraphConfig) graph.getConfig()).getEdgeProviders();
    // User ids are required for both vertices and edges because changes are keyed by the ids read
    // from the database rows.
    changeSet =
        graph.createChangeSet(IdGenerationStrategy.USER_IDS, IdGenerationStrategy.USER_IDS);
    this.oracleConn = oracleConn;
    changeSet.setInvalidChangePolicy(errorPolicy);
    policy = errorPolicy;
    // The per-provider SCN maps are restored from the graph's current data source version, so
    // fetching resumes from the snapshot the graph was loaded at.
    scnData = FlashbackScnData.getSynchronizerScnData(graph.getDataSourceVersion());
    changeSetHandler = new ResultSetToChangeSetHandler(changeSet, this.graph);

  }

  /**
   * Creates a new synchronizer
   * @param graph PGX graph instance to be synchronized
   * @param invalidChangePolicy Policy to be followed in case of an invalid change
   */
  FlashbackSynchronizer(PgxGraph graph, OnInvalidChange invalidChangePolicy) {
    validateParameters(graph);
    this.graph = graph;
    SynchronizerConnectionHandler connHandler = new SynchronizerConnectionHandler(graph);
    // This constructor validates no connection; the handler derives it from the partitioned graph
    // configuration.
    oracleConn = connHandler.getConnection((PartitionedGraphConfig) graph.getConfig());

    vertexProviders = ((PartitionedGraphConfig) graph.getConfig()).getVertexProviders();
    edgeProviders = ((PartitionedGraphConfig) graph.getConfig()).getEdgeProviders();
    changeSet =
        graph.createChangeSet(IdGenerationStrategy.USER_IDS, IdGenerationStrategy.USER_IDS);
    changeSet.setInvalidChangePolicy(invalidChangePolicy);
    policy = invalidChangePolicy;
    scnData = FlashbackScnData.getSynchronizerScnData(graph.getDataSourceVersion());
    changeSetHandler = new ResultSetToChangeSetHandler(changeSet, this.graph);
  }

  /**
   * Creates a new synchronizer
   * @param graph PGX graph instance to be synchronized
   */
  FlashbackSynchronizer(PgxGraph graph) {
    validateParameters(graph);
    this.graph = graph;
    SynchronizerConnectionHandler connHandler = new SynchronizerConnectionHandler(graph);
    oracleConn = connHandler.getConnection((PartitionedGraphConfig) graph.getConfig());
    vertexProviders = ((PartitionedGraphConfig) graph.getConfig()).getVertexProviders();
    edgeProviders = ((PartitionedGraphConfig) graph.getConfig()).getEdgeProviders();
    changeSet =
        graph.createChangeSet(IdGenerationStrategy.USER_IDS, IdGenerationStrategy.USER_IDS);
    policy = OnInvalidChange.ERROR;
    scnData = FlashbackScnData.getSynchronizerScnData(graph.getDataSourceVersion());
    changeSetHandler = new ResultSetToChangeSetHandler(changeSet, this.graph);

  }

  /**
   * Fetches changes from the database into a ChangeSet with User Ids
   */
  @Override
  public void fetch() throws SQLException {
    try {
      // The SCN is read once before any query so that all six fetches share the same upper bound;
      // changes committed after this point are left for the next fetch.
      Long currentScn = RdbmsUtils.getCurrentScn(oracleConn);
      LOG.debug("Current SCN {}", currentScn);

      FetcherUtils utils = new FetcherUtils(currentScn);
      // Java evaluates these arguments left to right, so additions are read before updates and
      // removals, vertices before edges within each kind. Every fetch writes into the same change
      // set, so reordering changes the order in which changes reach it.
      graphDelta = new GraphDeltaImpl(fetchAddedVertices(utils), fetchAddedEdges(utils),
          fetchUpdatedVertices(utils), fetchUpdatedEdges(utils), fetchRemovedVertices(utils),
          fetchRemovedEdges(utils));

      // The last fetched SCNs advance only after all six fetches succeed; a failure in any of them
      // leaves the maps untouched, and the next fetch starts from the same point.
      scnData.updateLastFetchedScnMaps(currentScn);

    } catch (SQLException ex) {
      // A closed connection is reported as an argument problem and the SQL error is kept as the
      // cause; an open connection is closed before the original exception is rethrown, so this
      // synchronizer cannot fetch again after a failure.
      if (oracleConn.isClosed()) {
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("DATABASE_CONNECTION_CLOSED"), ex);
      }
      oracleConn.close();
      throw ex;
    }

  }

  /**
   * Fetch updated edges for each edge entity provider
   *
   * @param utils fetch parameters and preconditions
   * @return the number of fetched edges
   * @throws SQLException SQLException if an exception occurs during fetching
   */
  long fetchUpdatedEdges(FetcherUtils utils) throws SQLException {
    // Sums the row counts over all edge providers; stays 0 when there are no edge providers.
    long changes = 0;

    for (EntityProviderConfig provider : edgeProviders) {
      LOG.debug("Fetching updated edges for: {}", provider.getName());
      RdbmsEntityProviderConfig rdbmsProvider = (RdbmsEntityProviderConfig) provider;
      // The lower bound is the SCN last fetched for this provider's name, so each table is queried
      // only for changes since its own previous fetch.
      FlashbackConfig fbConfig = utils.createFlashbackConfig(graph, rdbmsProvider,
          scnData.getLastFetchedScnMapEdges().get(provider.getName()));
      EdgeQueryFactory edgeQueryFactory =
          new EdgeQueryFactory(new FlashbackQueryFactory(fbConfig));

      try (Statement statement = oracleConn.createStatement()) {
        changes += ResultSetToChangeSetHandler.fetchAndAddToChangeSet(statement,
            edgeQueryFactory.selectEdgeChanges(), changeSetHandler::updateEdgesToChangeSet,
            rdbmsProvider);
      } catch (SQLException ex) {
        // Adds the table name to the error so the failing provider can be identified; the loop
        // stops at the first failing table.
        FetcherUtils.rethrowSqlException(ex, rdbmsProvider.getDatabaseTableName());
      }
    }

    return changes;
  }

  /**
   * Fetch updated vertices for each vertex entity provider
   *
   * @param utils fetch parameters and preconditions
   * @return the number of fetched vertices
   * @throws SQLException SQLException if an exception occurs during fetching
   */
  long fetchUpdatedVertices(FetcherUtils utils) throws SQLException {
    long changes = 0;

    for (EntityProviderConfig provider : vertexProviders) {
      LOG.debug("Fetching updated vertices for: {}", provider.getName());
      RdbmsEntityProviderConfig rdbmsProvider = (RdbmsEntityProviderConfig) provider;
      // Vertex providers use the vertex SCN map, keyed by provider name, separate from the edge
      // map.
      FlashbackConfig fbConfig = utils.createFlashbackConfig(graph, rdbmsProvider,
          scnData.getLastFetchedScnMapVertices().get(provider.getName()));

      VertexQueryFactory vertexQueryFactory =
          new VertexQueryFactory(new FlashbackQueryFactory(fbConfig));

      try (Statement statement = oracleConn.createStatement()) {
        changes += ResultSetToChangeSetHandler.fetchAndAddToChangeSet(statement,
            vertexQueryFactory.selectVertexChanges(), changeSetHandler::updateVerticesToChangeSet,
            rdbmsProvider);
      } catch (SQLException ex) {
        FetcherUtils.rethrowSqlException(ex, rdbmsProvider.getDatabaseTableName());
      }
    }

    return changes;
  }

  /**
   * Fetch added edges for each edge entity provider
   *
   * @param utils fetch parameters and preconditions
   * @return the number of fetched edges
   * @throws SQLException SQLException if an exception occurs during fetching
   */
  long fetchAddedEdges(FetcherUtils utils) throws SQLException {
    long changes = 0;

    for (EntityProviderConfig provider : edgeProviders) {
      LOG.debug("Fetching added edges for: {}", provider.getName());
      RdbmsEntityProviderConfig rdbmsProvider = (RdbmsEntityProviderConfig) provider;
      FlashbackConfig fbConfig = utils.createFlashbackConfig(graph, rdbmsProvider,
          scnData.getLastFetchedScnMapEdges().get(provider.getName()));
      EdgeQueryFactory edgeQueryFactory =
          new EdgeQueryFactory(new FlashbackQueryFactory(fbConfig));

      try (Statement statement = oracleConn.createStatement()) {
        changes += ResultSetToChangeSetHandler.fetchAndAddToChangeSet(statement,
            edgeQueryFactory.selectAddedEdges(), changeSetHandler::addEdgesToChangeSet,
            rdbmsProvider);
      } catch (SQLException ex) {
        FetcherUtils.rethrowSqlException(ex, rdbmsProvider.getDatabaseTableName());
      }

    }

    return changes;
  }

  /**
   * Fetch added vertices for each vertex entity provider
   *
   * @param utils fetch parameters and preconditions
   * @return the number of fetched vertices
   * @throws SQLException SQLException if an exception occurs during fetching
   */
  long fetchAddedVertices(FetcherUtils utils) throws SQLException {
    long changes = 0;

    for (EntityProviderConfig provider : vertexProviders) {
      LOG.debug("Fetching added vertices for: {}", provider.getName());
      RdbmsEntityProviderConfig rdbmsProvider = (RdbmsEntityProviderConfig) provider;
      FlashbackConfig fbConfig = utils.createFlashbackConfig(graph, rdbmsProvider,
          scnData.getLastFetchedScnMapVertices().get(provider.getName()));
      VertexQueryFactory vertexQueryFactory =
          new VertexQueryFactory(new FlashbackQueryFactory(fbConfig));

      try (Statement statement = oracleConn.createStatement()) {
        changes += ResultSetToChangeSetHandler.fetchAndAddToChangeSet(statement,
            vertexQueryFactory.selectAddedVertices(), changeSetHandler::addVerticesToChangeSet,
            rdbmsProvider);
      } catch (SQLException ex) {
        FetcherUtils.rethrowSqlException(ex, rdbmsProvider.getDatabaseTableName());
      }

    }

    return changes;
  }

  /**
   * Fetch removed vertices for each vertex entity provider
   *
   * @param utils fetch parameters and preconditions
   * @return the number of fetched vertices
   * @throws SQLException SQLException if an exception occurs during fetching
   */
  long fetchRemovedVertices(FetcherUtils utils) throws SQLException {
    long changes = 0;
    for (EntityProviderConfig provider : vertexProviders) {
      LOG.debug("Fetching removed vertices for: {}", provider.getName());
      RdbmsEntityProviderConfig rdbmsProvider = (RdbmsEntityProviderConfig) provider;
      FlashbackConfig fbConfig = utils.createFlashbackConfig(graph, rdbmsProvider,
          scnData.getLastFetchedScnMapVertices().get(provider.getName()));
      VertexQueryFactory vertexQueryFactory =
          new VertexQueryFactory(new FlashbackQueryFactory(fbConfig));

      try (Statement statement = oracleConn.createStatement()) {
        changes += ResultSetToChangeSetHandler.fetchAndAddToChangeSet(statement,
            vertexQueryFactory.selectRemovedVertices(), changeSetHandler::removeVerticesFromChangeSet,
            rdbmsProvider);
      } catch (SQLException ex) {
        FetcherUtils.rethrowSqlException(ex, rdbmsProvider.getDatabaseTableName());
      }

    }

    return changes;
  }

  /**
   * Fetch removed edges for each edge entity provider
   *
   * @param utils fetch parameters and preconditions
   * @return the number of fetched edges
   * @throws SQLException SQLException if an exception occurs during fetching
   */
  long fetchRemovedEdges(FetcherUtils utils) throws SQLException {
    long changes = 0;

    for (EntityProviderConfig provider : edgeProviders) {
      LOG.debug("Fetching removed edges for: {}", provider.getName());
      RdbmsEntityProviderConfig rdbmsProvider = (RdbmsEntityProviderConfig) provider;
      FlashbackConfig fbConfig = utils.createFlashbackConfig(graph, rdbmsProvider,
          scnData.getLastFetchedScnMapEdges().get(provider.getName()));
      EdgeQueryFactory edgeQueryFactory =
          new EdgeQueryFactory(new FlashbackQueryFactory(fbConfig));

      try (Statement statement = oracleConn.createStatement()) {
        changes += ResultSetToChangeSetHandler.fetchAndAddToChangeSet(statement,
            edgeQueryFactory.selectRemovedEdges(), changeSetHandler::removeEdgesFromChangeSet,
            rdbmsProvider);
      } catch (SQLException ex) {
        FetcherUtils.rethrowSqlException(ex, rdbmsProvider.getDatabaseTableName());
      }

    }

    return changes;
  }

  /**
   * Applies the fetched changes to the graph by building a new snapshot that reflects the changes
   * and moving the graph to the latest snapshot
   *
   * @return the graph, pointing to the snapshot reflecting the applied changes
   */
  @Override
  public PgxGraph apply() {
    try {
      // The new snapshot's data source version holds the SCNs just fetched, so a later
      // synchronizer resumes from them.
      changeSet.setDataSourceVersion(createLatestDataSourceVersionString(
          new PartitionedDataSourceVersion(scnData.getLastFetchedScnMapVertices(),
              scnData.getLastFetchedScnMapEdges())));
      PgxGraph newSnapshot = changeSet.buildNewSnapshot();
      // Only the side effect of building the snapshot is needed; the returned handle is closed and
      // the original graph is moved instead.
      newSnapshot.close();
      // LATEST_SNAPSHOT moves the graph to the latest snapshot, which is the one just built.
      graph.getSession().setSnapshot(graph, PgxSession.LATEST_SNAPSHOT);
      // A fresh change set and handler replace the applied ones so the next fetch does not
      // re-apply these changes.
      changeSet =
          graph.createChangeSet(IdGenerationStrategy.USER_IDS, IdGenerationStrategy.USER_IDS);
      changeSet.setInvalidChangePolicy(policy);

      // The fetched SCNs become the new baseline only after the snapshot exists; on any failure
      // below they are rolled back so the same range is fetched again.
      scnData.commitFetchedScn();
      changeSetHandler = new ResultSetToChangeSetHandler(changeSet, graph);

      return graph;
    } catch (JsonProcessingException e) {

      scnData.rollbackLastFetchedScnMaps();
      throw new IllegalArgumentException(
          ErrorMessages.getMessage(ErrorMessages.getMessage("CANNOT_CREATE_DATA_SOURCE_VERSION_STRING")), e);
    } catch (Exception e) {
      scnData.rollbackLastFetchedScnMaps();
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Creates a valid DataSourceVersion String, containing all of the latest SCNs for each provider
   *
   * @param partitionedDataversion map for Vertices and map for Edges which maps the provider names
   *        to their latest SCNs.
   * @return JSON String with all latest SCNs
   * @throws JsonProcessingException if the SCN data cannot be serialized to JSON
   */
  String createLatestDataSourceVersionString(PartitionedDataSourceVersion partitionedDataversion)
      throws JsonProcessingException {

    String dataSourceVersion = JsonUtil.toJson(partitionedDataversion);
    LOG.debug("New datasourceVersion {}", dataSourceVersion);
    return dataSourceVersion;
  }

  /**
   * Returns the {@link GraphDelta} set for the graph.
   * @return The current delta;
   */
  @Override
  public GraphDelta getGraphDelta() {
    return graphDelta;
  }

  /**
   * Used with a caller-supplied connection, which must already be open.
   */
  private static void validateParameters(PgxGraph graph, Connection oracleConn) {
    checkPartitionedGraph(graph);
    PartitionedGraphConfig config = (PartitionedGraphConfig) graph.getConfig();
    validateProviders(graph, config.getVertexProviders(), config.getEdgeProviders());
    validateOracleConnection(oracleConn);
    validateGraphParameters(config);

  }

  static void validateParameters(PgxGraph graph) {
    checkPartitionedGraph(graph);
    PartitionedGraphConfig config = (PartitionedGraphConfig) graph.getConfig();
    validateProviders(graph, config.getVertexProviders(), config.getEdgeProviders());
    validateGraphParameters(config);

  }

  /**
   * Validates {@link PropertyType}s and loading settings of the entity providers. It throws an
   * exception if an entity provider has a forbidden type
   *
   * @param graph the graph given to the synchronizer
   * @param vertexProviders entity providers for vertices
   * @param edgeProviders entity providers for edges
   */
  static void validateProviders(PgxGraph graph, List<EntityProviderConfig> vertexProviders,
      List<EntityProviderConfig> edgeProviders) {
    // Properties of these types are rejected for both vertex and edge providers.
    List<PropertyType> forbiddenTypes = Arrays.asList(PropertyType.VERTEX, PropertyType.EDGE,
        PropertyType.RO_STRING_SET, PropertyType.POINT2D);
    for (EntityProviderConfig provider : vertexProviders) {
      validateProviderTypes(provider, forbiddenTypes);
      validateProviderLoading(provider, graph.getVertexIdStrategy());
    }
    for (EntityProviderConfig provider : edgeProviders) {
      validateProviderTypes(provider, forbiddenTypes);
      validateProviderLoading(provider, graph.getEdgeIdStrategy());
    }
  }

  /**
   * Validates that the entity provider does not have a forbidden {@link PropertyType}
   *
   * @param provider entity provider to check
   * @param forbiddenTypes {@link PropertyType}s that are unsupported by the synchronizer
   */
  static void validateProviderTypes(EntityProviderConfig provider,
      List<PropertyType> forbiddenTypes) {
    for (GraphPropertyConfig prop : provider.getProps()) {
      if (forbiddenTypes.contains(prop.getType())) {
        throw new IllegalArgumentException(ErrorMessages
            .getMessage("FLASHBACK_TYPE_NOT_COMPATIBLE_EXCEPTION", prop.getType()));
      }
    }
  }

  /**
   * Validates that the entity provider configuration has the mandatory loading settings
   *
   * @param provider entity provider to check
   * @param strategy the graph's {@link IdStrategy}
   */
  static void validateProviderLoading(EntityProviderConfig provider, IdStrategy strategy) {
    // Only an explicit FALSE is rejected; a null key-mapping setting passes. Without key mapping,
    // only partitioned ids are accepted.
    if (Boolean.FALSE.equals(provider.getLoading().isCreateKeyMapping())
        && strategy != IdStrategy.PARTITIONED_IDS) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("SYNC_LOADING_PARAMS_EXCEPTION"));
    }
  }

  /**
   * Checks that the graph has a configuration and that it is a partitioned graph configuration.
   * It throws an exception otherwise.
   */
  static void checkPartitionedGraph(PgxGraph graph) {
    // A missing configuration leaves nothing to derive a connection or providers from.
    if (graph.getConfig() == null) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("SYNC_RETRIEVE_CONNECTION_EXCEPTION", graph.getName()));
    }
    if (!(graph.getConfig() instanceof PartitionedGraphConfig)) {
      throw new UnsupportedOperationException(ErrorMessages
          .getMessage("UNSUPPORTED_SYNCHRONIZATION_NON_PARTITIONED_GRAPH", graph.getName()));
    }

  }

  static void validateOracleConnection(Connection oracleConn) {
    try {
      if (oracleConn.isClosed()) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("DATABASE_CONNECTION_CLOSED"));
      }
    } catch (SQLException e) {
      throw new IllegalArgumentException(e);
    }
  }

  static void validateGraphParameters(PartitionedGraphConfig config) {
    SnapshotsSource source = config.getLoading().getSnapshotsSource();
    // Synchronization builds snapshots from change sets, so any other snapshot source is rejected,
    // including null.
    if (source != SnapshotsSource.CHANGE_SET) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("SYNC_SNAPSHOT_SOURCE_EXCEPTION",
          SnapshotsSource.CHANGE_SET, source));
    }
  }

  @VisibleForTesting
  GraphChangeSet getChangeSet() {
    return changeSet;
  }
}
