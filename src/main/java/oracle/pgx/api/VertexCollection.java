/*
 * Represents a server-side collection of vertices of one graph, addressed by vertex ID. addAllById
 * and removeAllById each turn raw IDs into PgxVertex objects bound to this collection's graph
 * through the boxer function, then hand them to the inherited element add or remove calls. The ID
 * type is read from the graph each time rather than stored here. Iteration uses a
 * NodeProxyIterator, which rebuilds each object the server sends into a PgxVertex of the same
 * graph.
 */
package oracle.pgx.api;

import java.util.concurrent.ExecutionException;
import java.util.function.Function;

import oracle.pgx.api.internal.CollectionProxy;
import oracle.pgx.common.IdentifiableVertexCollection;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;

/**
 * Abstract type of collections that contain vertices. Can only contain vertices from the same graph that the collection
 * is associated to.
 *
 * @param <ID>
 *          the type of vertex ID
 */
public abstract class VertexCollection<ID>
    extends GraphEntityCollection<PgxVertex<ID>, ID>
    implements IdentifiableVertexCollection {

  /**
   * The lambda calls getGraph() each time it is applied, not when the field is initialized, so it
   * picks up the graph set by the superclass constructor.
   */
  private final Function<ID, PgxVertex<ID>> boxer = id -> new PgxVertex<>(getGraph(), id);

  VertexCollection(PgxGraph graph, PgxId collectionId, String collectionName, CollectionType type) {
    super(graph, collectionId, collectionName, type, EntityType.VERTEX);
  }

  @Override
  public IdType getIdType() {
    return getGraph().getVertexIdType();
  }

  @Override
  @SafeVarargs
  public final void addAllById(ID... ids) throws ExecutionException, InterruptedException {
    // Every ID becomes a PgxVertex of this graph before the add, so the inherited element method
    // only ever sees vertices, never raw IDs.
    addAllElements(box(boxer, ids));
  }

  @Override
  @SafeVarargs
  public final void removeAllById(ID... ids) throws ExecutionException, InterruptedException {
    removeAllElements(box(boxer, ids));
  }

  @Override
  protected GraphEntityCollection.GraphEntityProxyIterator<PgxVertex<ID>, ID> newProxyIterator(CollectionProxy proxy) {
    // Passes this collection's graph so the deserialized vertices belong to it.
    return new NodeProxyIterator<>(getGraph(), proxy);
  }

  private static class NodeProxyIterator<ID> extends GraphEntityCollection.GraphEntityProxyIterator<PgxVertex<ID>, ID> {
    NodeProxyIterator(PgxGraph graph, CollectionProxy proxy) {
      super(graph, proxy);
    }

    @Override
    protected PgxVertex<ID> newEntityObject(Object obj) {
      // The graph field comes from the GraphEntityProxyIterator superclass constructor.
      return PgxVertex.deserialize(graph, obj);
    }
  }
}
