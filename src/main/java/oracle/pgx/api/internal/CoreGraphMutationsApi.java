package oracle.pgx.api.internal;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.expansion.internal.GraphExpansionConfig;
import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.frames.internal.GraphFrameDeclaration;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.mutations.MutationStrategy;
import oracle.pgx.common.mutations.PartitionizingStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ChangeTrackingMap;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphBuilderConfig;
import oracle.pgx.config.IdGenerationStrategy;
import oracle.pgx.config.OnAddExistingElement;
import oracle.pgx.config.OnInvalidChange;
import oracle.pgx.config.OnRequiredConversion;

/**
 * Core API's entry points for creating different views on a given graph.
 */
@SuppressWarnings("checkstyle:methodcount")
public interface CoreGraphMutationsApi {

  /**
   * Builds a graph from the vertex and edge frames named in the declaration.
   */
  PgxFuture<Graph> createGraphFromFrames(SessionContext sessionContext, GraphFrameDeclaration declaration);

  /**
   * sorted and opposites are property ids; flipped and unidirected change the sorting, and
   * persistable and name apply to the new graph.
   */
  PgxFuture<Graph> sortByDegree(SessionContext sessionContext,
      PgxId graphId,
      Collection<PgxId> sorted,
      Collection<PgxId> opposites,
      boolean flipped,
      boolean unidirected,
      boolean persistable,
      String name);

  PgxFuture<Graph> createUndirectedGraph(SessionContext sessionContext, PgxId graphId,
      MutationStrategy mutationStrategy);

  PgxFuture<Graph> createPartitionedGraph(SessionContext sessionContext, PgxId graphId,
      PartitionizingStrategy partitionizingStrategy);

  PgxFuture<Graph> createTransposedGraph(SessionContext sessionContext, PgxId graphId,
      MutationStrategy mutationStrategy);

  PgxFuture<Graph> simplifyGraph(SessionContext sessionContext, PgxId graphId, MutationStrategy mutationStrategy);

  /**
   * The bipartite split is given by explicit left and right sets, with propertyId naming the
   * property used.
   */
  PgxFuture<Graph> createBipartiteSubgraphFromLeftSet(SessionContext sessionContext,
      PgxId graphId,
      Collection<PgxId> leftSet,
      Collection<PgxId> rightSet,
      PgxId propertyId,
      String leftName,
      String rightName);

  /**
   * Here the split follows in-degree; mutable decides whether the resulting graph can be changed.
   */
  PgxFuture<Graph> createBipartiteSubgraphFromInDegree(SessionContext sessionContext,
      PgxId graphId,
      Collection<PgxId> leftSet,
      Collection<PgxId> rightSet,
      String leftName,
      String rightName,
      boolean mutable);

  /**
   * Vertex and edge filters are given as filter expression ids alongside a GraphFilter.
   */
  PgxFuture<Graph> createSubgraphFromFilter(SessionContext sessionContext,
      PgxId graphId,
      Collection<PgxId> vertexFilterExpressions,
      Collection<PgxId> edgeFilterExpressions,
      GraphFilter graphFilter,
      String subgraphName);

  PgxFuture<Graph> cloneGraph(SessionContext sessionContext,
      PgxId graphId,
      Collection<PgxId> vertexFilterExpressions,
      Collection<PgxId> edgeFilterExpressions,
      String cloneName);

  /**
   * edgeSelectionPercent sets the share of edges kept in the sparsified subgraph.
   */
  PgxFuture<Graph> createSparsifiedSubgraph(
      SessionContext sessionContext, PgxId graphId,
      Collection<PgxId> vertexFilterExpressions,
      Collection<PgxId> edgeFilterExpressions,
      double edgeSelectionPercent,
      String subgraphName);

  /**
   * Builds from a builder's staged changes; the key type maps give each new vertex and edge
   * property its type.
   */
  PgxFuture<Graph> buildGraph(SessionContext sessionContext,
      PgxId builderId,
      String uri,
      IdType vertexIdType,
      Map<String, PropertyType> vertexPropertyKeyTypes,
      Map<String, PropertyType> edgePropertyKeyTypes,
      String format,
      GraphBuilderConfig builderConfig,
      String graphName);

  /**
   * Same as buildGraph, but the result is added as a new snapshot of an existing graph instead of
   * a new graph.
   */
  PgxFuture<Graph> buildNewGraphSnapshot(SessionContext sessionContext,
      PgxId graphId,
      String uri,
      IdType vertexIdType,
      Map<String, PropertyType> vertexPropertyKeyTypes,
      Map<String, PropertyType> edgePropertyKeyTypes,
      GraphBuilderConfig builderConfig,
      String graphName);

  <VID> PgxFuture<Void> addChanges(SessionContext sessionContext, String uri,
      List<ChangeTrackingMap.ChangeSetEntry<VID, VertexChanges>> vertexChanges,
      List<ChangeTrackingMap.ChangeSetEntry<Object, EdgeChanges>> edgeChanges,
      PgxId id, OnAddExistingElement onAddExistingVertex,
      OnAddExistingElement onAddExistingEdge,
      OnInvalidChange onInvalidChange, OnRequiredConversion onRequiredConversion,
      IdGenerationStrategy vertexIdGenerationStrategy, IdGenerationStrategy edgeIdGenerationStrategy);

  /**
   * Alter a graph in-place.
   *
   * @param sessionContext session context
   * @param id graph ID
   * @param name new graph name
   * @param partitionedForVertices set to true to partition graph for vertices
   *                               when populating in-place
   * @param addedVertexProviders map of vertex providers
   * @param addedEdgeProviders map of edge providers
   * @param removedVertexProviders new vertex properties keys mapped to
   *                               providers to populate them
   * @param removedEdgeProviders new edge properties keys mapped to providers
   *                             to populate them
   * @param removedVertexProperties vertex properties to remove
   * @param removedEdgeProperties edge properties to remove
   * @param snapshotName the name of the snapshot for this graph update, used
   *                    by the event loader for cross-snapshot storing
   *
   * @return completable future to await for operation completion
   *
   * @deprecated use {@link Core#alterGraphNewSnapshot(SessionContext, PgxId, boolean, java.util.LinkedHashMap,
   *             java.util.LinkedHashMap, java.util.LinkedHashMap, java.util.LinkedHashMap, java.util.Set, java.util.Set,
   *             String)}
   */
  @Deprecated
  PgxFuture<Graph> alterGraph(SessionContext sessionContext, PgxId id, String name, boolean partitionedForVertices,
      LinkedHashMap<String, EntityProviderConfig> addedVertexProviders,
      LinkedHashMap<String, EntityProviderConfig> addedEdgeProviders,
      LinkedHashMap<String, EntityProviderConfig> removedVertexProviders,
      LinkedHashMap<String, EntityProviderConfig> removedEdgeProviders,
      Set<String> removedVertexProperties,
      Set<String> removedEdgeProperties,
      String snapshotName);

  /**
   * Alter a graph by adding a new snapshot containing the required updates.
   * This call is blocking while the new snapshot is materialized.
   *
   * @param sessionContext session context
   * @param id graph ID
   * @param partitionedForVertices set to true to partition graph for vertices
   *                               when populating in-place
   * @param addedVertexProviders map of vertex providers
   * @param addedEdgeProviders map of edge providers
   * @param removedVertexProviders new vertex properties keys mapped to
   *                               providers to populate them
   * @param removedEdgeProviders new edge properties keys mapped to providers
   *                             to populate them
   * @param removedVertexProperties vertex properties to remove
   * @param removedEdgeProperties edge properties to remove
   * @param snapshotName the name of the snapshot for this graph update, used
   *                    by the event loader for cross-snapshot storing
   *
   * @return completable future to await for operation completion
   */
  PgxFuture<Graph> alterGraphNewSnapshot(SessionContext sessionContext, PgxId id,
      boolean partitionedForVertices,
      LinkedHashMap<String, EntityProviderConfig> addedVertexProviders,
      LinkedHashMap<String, EntityProviderConfig> addedEdgeProviders,
      LinkedHashMap<String, EntityProviderConfig> removedVertexProviders,
      LinkedHashMap<String, EntityProviderConfig> removedEdgeProviders,
      Set<String> removedVertexProperties,
      Set<String> removedEdgeProperties,
      String snapshotName);

  /**
   * Expands the graph as the expansion config describes.
   */
  PgxFuture<Graph> expandGraph(SessionContext sessionContext, PgxId graphId, GraphExpansionConfig expansionConfig);
}
