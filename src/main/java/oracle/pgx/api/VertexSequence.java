package oracle.pgx.api;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;

/**
 * Read-only view on a range of {@link PgxVertex vertices} of an existing graph. The length of the vertex sequence
 * has to be smaller or equal to the number of {@link PgxVertex vertices} of the graph.
 *
 * @param <ID>
 *          the type of vertex ID
 */
public class VertexSequence<ID> extends VertexCollection<ID> {
  VertexSequence(PgxGraph graph, PgxId collectionId, String collectionName) {
    // A sequence is an ordered vertex collection and is typed SEQUENCE on the server.
    super(graph, collectionId, collectionName, CollectionType.SEQUENCE);
  }

  @Override
  protected PgxCollection<PgxVertex<ID>, ID> createCollection(PgxId collectionId, String name) {
    // Derived collections, such as copies, keep the sequence type.
    return new VertexSequence<>(getGraph(), collectionId, name);
  }
}
