package oracle.pgx.api;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;

/**
 * Vertex set, a collection of {@link PgxVertex vertices} of an existing graph.
 *
 * @param <ID>
 *          the type of vertex ID
 */
public class VertexSet<ID> extends VertexCollection<ID> {
  VertexSet(PgxGraph graph, PgxId id, String name) {
    super(graph, id, name, CollectionType.SET);
  }

  /**
   * Extract vertices from a vertex map based on predefined order.
   * <p>
   * This asynchronous method puts into this vertex set the vertices with the {@code k} highest values from the
   * provided vertex map.
   * </p>
   * @param vertexProp vertex map to derive top k vertices from
   * @param k          the number of vertices to be included into the resulting vertex set
   * @param <V>
   *          the type of the values of the vertex map
   * @return a PgxFuture that completes when the operation is completed
   */
  public <V extends Comparable<V>> PgxFuture<Void> extractTopKFromMapAsync(PgxMap<PgxVertex<ID>, V> vertexProp, int k) {
    // Only the map's name and this set's ID are sent to the server, so the map must belong to the
    // same session. This set is filled on the server side.
    return core.extractTopKFromMap(getSessionContext(), vertexProp.getName(), getId(), k);
  }

  /**
   * Extract vertices from a vertex map based on predefined order.
   * <p>
   * The differences to the asynchronous variant are: (1) this method returns nothing, and (2) this method blocks
   * until PGX has finished executing the operation.
   * </p>
   * @param vertexProp vertex map to derive top K vertices from
   * @param k          the number of vertices to be included into the resulting vertex set
   * @param <V>
   *          the type of the values of the vertex map
   */
  public <V extends Comparable<V>> void extractTopKFromMap(PgxMap<PgxVertex<ID>, V> vertexProp, int k) {
    // join() reports failures unchecked instead of as ExecutionException.
    extractTopKFromMapAsync(vertexProp, k).join();
  }

  @Override
  protected PgxCollection<PgxVertex<ID>, ID> createCollection(PgxId collectionId, String name) {
    // Derived collections keep the set type.
    return new VertexSet<>(getGraph(), collectionId, name);
  }
}
