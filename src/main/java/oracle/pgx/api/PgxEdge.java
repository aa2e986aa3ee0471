package oracle.pgx.api;

import oracle.pgx.api.internal.Edge;
import oracle.pgx.common.Pair;
import oracle.pgx.common.types.Direction;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;

/**
 * This class represents an edge in a PGX graph. It can be used, e.g., to access or modify the values of edge properties.
 *
 * @see PgxGraph
 * @see Property
 */
public class PgxEdge extends PgxEntity<Long> {

  /**
   * A null result stays null; a non-Edge result is cast to Long, so any other type fails with
   * ClassCastException.
   */
  static PgxEdge deserialize(PgxGraph graph, Object edgeResult) {
    if (edgeResult == null) {
      return null;
    }
    // An Edge keeps its own table name, while a bare Long id is placed in the default edge table.
    if (edgeResult instanceof Edge) {
      return new PgxEdge(graph, (Edge) edgeResult);
    } else {
      return new PgxEdge(graph, (Long) edgeResult);
    }
  }

  PgxEdge(PgxGraph graph, Edge edge) {
    super(graph, edge);
  }

  PgxEdge(PgxGraph graph, Long id) {
    super(graph, id, IdType.LONG, EntityType.EDGE);
  }

  @Override
  final EntityType getEntityType() {
    return EntityType.EDGE;
  }

  @Override
  protected <V> PgxFuture<? extends Property<Long, ?, V>> getPropAsync(String propertyName) {
    return getGraph().getEdgePropertyAsync(propertyName);
  }

  /**
   * @return The label of this edge.
   */
  public PgxFuture<String> getLabelAsync() {
    return getCore().getEdgeLabel(getSessionContext(), getGraph().getId(), serialize())
                    .thenApply(edgeLabel -> edgeLabel.getLabel());
  }

  /**
   * @param <ID>
   *   the type of the IDs of the vertex
   *
   * @return the source vertex of this edge.
   */
  public <ID> PgxFuture<PgxVertex<ID>> getSourceAsync() {
    // The source is the end for which this edge is OUTGOING, the destination the INCOMING one.
    return getVertexFromEdge(Direction.OUTGOING);
  }

  /**
   * @param <ID>
   *   the type of the IDs of the vertex
   *
   * @return the destination vertex of this edge.
   */
  public <ID> PgxFuture<PgxVertex<ID>> getDestinationAsync() {
    return getVertexFromEdge(Direction.INCOMING);
  }

  /**
   * @param <ID>
   *   the type of the IDs of the vertex
   *
   * @return The vertices connected by the edge
   */
  public <ID> PgxFuture<Pair<PgxVertex<ID>, PgxVertex<ID>>> getVerticesAsync() {
    // Both lookups are started before either finishes, and the pair completes only when both are
    // done; if either fails, the pair fails.
    return this.<ID>getSourceAsync().thenCombine(this.<ID>getDestinationAsync(), Pair::new);
  }

  private <ID> PgxFuture<PgxVertex<ID>> getVertexFromEdge(Direction direction) {
    // The request carries serialize(), which is the bare key for default-table edges and an Edge
    // object otherwise.
    return getCore().getVertexFromEdge(getSessionContext(), getGraph().getId(), serialize(), direction)
                    .thenApply(vertex -> new PgxVertex<>(getGraph(), vertex));
  }

  /**
   * Blocking variant of {@link #getLabelAsync()}.
   *
   * @return the label of this edge.
   */
  public String getLabel() {
    return getLabelAsync().join();
  }

  /**
   * Blocking variant of {@link #getSourceAsync()}.
   *
   * @param <ID>
   *   the type of the IDs of the vertex
   *
   * @return the source vertex of this edge.
   */
  public <ID> PgxVertex<ID> getSource() {
    return this.<ID>getSourceAsync().join();
  }

  /**
   * Blocking variant of {@link #getDestinationAsync()}.
   *
   * @param <ID>
   *   the type of the IDs of the vertex
   *
   * @return the destination vertex of this edge.
   */
  public <ID> PgxVertex<ID> getDestination() {
    return this.<ID>getDestinationAsync().join();
  }

  /**
   * Blocking variant of {@link #getVerticesAsync()}.
   *
   * @param <ID>
   *   the type of the IDs of the vertex
   *
   * @return The vertices connected by the edge
   */
  public <ID> Pair<PgxVertex<ID>, PgxVertex<ID>> getVertices() {
    return this.<ID>getVerticesAsync().join();
  }
}
