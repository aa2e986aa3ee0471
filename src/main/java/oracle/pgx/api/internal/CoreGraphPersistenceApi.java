package oracle.pgx.api.internal;

import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import oracle.pgx.api.GraphMetaData;
import oracle.pgx.api.Namespace;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.AuthorizationType;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.PgxRedactionRuleConfig;
import oracle.pgx.loaders.location.GraphLocation;

/**
 * Core API's entry points related to graph persistence.
 */
@SuppressWarnings("checkstyle:OverloadMethodsDeclarationOrder")
public interface CoreGraphPersistenceApi {

  /**
   * A null server-side name is accepted.
   */
  PgxFuture<Graph> loadGraphWithProperties(
      SessionContext sessionContext,
      GraphConfig config,
      @Nullable String serverSideGraphName
  );

  PgxFuture<GraphConfig> describeGraph(SessionContext sessionContext, GraphLocation location);

  PgxFuture<Graph> getGraphResult(SessionContext sessionContext, PgxId id);

  /**
   * A graph looked up by name is resolved within the given namespace.
   */
  PgxFuture<Graph> getGraphResultByName(SessionContext sessionContext, Namespace namespace, String graphName);

  PgxFuture<Void> storeGraphWithProperties(SessionContext sessionContext,
      PgxId graphId,
      GraphConfig config,
      Set<String> vertexProperties,
      Set<String> edgeProperties,
      boolean overwrite);

  PgxFuture<Void> destroyGraphWithProperties(SessionContext sessionContext, PgxId graphId);

  /**
   * Destroys a graph with properties.
   *
   * @param sessionContext session context
   * @param graphId graph ID
   * @param immediateMaterialization if true, marks all graph's properties to force immediate removal
   * @param retentionType force immediate removal of graphs and properties or soft deletion
   *                      (marking for deletion, and will be deleted later by the server's background thread)
   *
   * @deprecated use
   *             {@link oracle.pgx.api.internal.CoreGraphPersistenceApi#destroyGraphWithProperties(oracle.pgx.api.SessionContext, oracle.pgx.common.PgxId)}
   */
  @Deprecated
  PgxFuture<Void> destroyGraphWithProperties(SessionContext sessionContext, PgxId graphId,
      boolean immediateMaterialization, PgxGraph.Retention retentionType);

  PgxFuture<Boolean> isFresh(SessionContext sessionContext, PgxId id);

  /**
   * Retrieves available snapshots for a persisted graph.
   *
   * @param sessionContext session context
   * @param config graph configuration
   *
   * @return a Deque containing available snapshots
   *
   * @deprecated use
   *             {@link oracle.pgx.api.internal.CoreGraphPersistenceApi#getAvailableSnapshots(oracle.pgx.api.SessionContext, oracle.pgx.common.PgxId)}
   */
  @Deprecated
  PgxFuture<Deque<GraphMetaData>> getAvailableSnapshots(SessionContext sessionContext, GraphConfig config);

  PgxFuture<Deque<GraphMetaData>> getAvailableSnapshots(SessionContext sessionContext, PgxId id);

  /**
   * snapshotSCN picks the snapshot to check out.
   */
  PgxFuture<Graph> checkout(SessionContext sessionContext, PgxId graphId, long snapshotSCN);

  PgxFuture<GraphMetaData> getSnapshot(SessionContext sessionContext, PgxId graphId, long snapshotSCN);

  /**
   * checkCancelled is forwarded with the refresh call.
   */
  PgxFuture<Graph> refresh(SessionContext sessionContext, PgxId graphId, boolean checkCancelled);

  PgxFuture<Collection<Graph>> getGraphs(SessionContext sessionContext);

  /**
   * Returns only graph names in the given namespace, unlike the overload that returns full graph
   * results.
   */
  PgxFuture<Collection<String>> getGraphs(SessionContext sessionContext, Namespace namespace);

  PgxFuture<Void> renameGraph(SessionContext sessionContext, PgxId graphId, String newGraphName);

  PgxFuture<Void> publish(SessionContext sessionContext,
      PgxId graphId,
      Collection<PgxId> vertexProperties,
      Collection<PgxId> edgeProperties);


  /**
   * Redaction rules are added or removed per authorization type for each of the given principals.
   */
  PgxFuture<Void> addRedactionRule(SessionContext sessionContext, PgxId id, PgxRedactionRuleConfig rule,
      AuthorizationType type, String... principals);

  PgxFuture<Void> removeRedactionRule(SessionContext sessionContext, PgxId id, PgxRedactionRuleConfig rule,
      AuthorizationType type, String... principals);

  PgxFuture<List<PgxRedactionRuleConfig>> getRedactionRules(SessionContext sessionContext, PgxId id,
      AuthorizationType type, String principal);

  PgxFuture<Void> publishWithSnapshots(SessionContext sessionContext, PgxId id, Collection<PgxId> vertexProperties,
      Collection<PgxId> edgeProperties);

  PgxFuture<Boolean> isPublished(SessionContext sessionContext, PgxId id);

  PgxFuture<Boolean> isPublishedWithSnapshots(SessionContext sessionContext, PgxId id);

  /**
   * Pinning currently has one target, GRAPH.
   */
  PgxFuture<Void> setPinned(SessionContext sessionContext, PgxId id, PinTarget target, boolean isPinned);

  PgxFuture<Boolean> isPinned(SessionContext sessionContext, PgxId id, PinTarget target);

  /**
   * Indicates the portion of a graph to pin.
   * <ul>
   * <li>GRAPH - Only pins topology and nodes and edges properties</li>
   * </ul>
   */
  enum PinTarget {
    /**
     * Pins only the topology, the node properties and edge properties.
     */
    GRAPH
  }
}
