package oracle.pgx.api.filter.internal;

import oracle.pgx.api.filter.VertexFilter;
import oracle.pgx.common.PgxId;

/**
 * Vertex filter that keeps the vertices of a vertex collection, named by its id.
 */
public class VertexCollectionFilter extends VertexFilter {

  /**
   * This id alone selects the vertices: getFilterExpression returns null and hasExpression false.
   */
  private final PgxId collectionId;

  public VertexCollectionFilter(PgxId collectionId) {
    // No filter expression; the collection selects the vertices.
    super(null);
    this.collectionId = collectionId;
  }

  public PgxId getCollectionId() {
    return collectionId;
  }
}
