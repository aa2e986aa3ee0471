package oracle.pgx.api.filter.internal;

import oracle.pgx.api.filter.EdgeFilter;
import oracle.pgx.common.PgxId;

/**
 * Edge filter that keeps the edges of an edge collection, named by its id.
 */
public class EdgeCollectionFilter extends EdgeFilter {

  /**
   * This id alone selects the edges: getFilterExpression returns null and hasExpression false.
   */
  private final PgxId collectionId;

  public EdgeCollectionFilter(PgxId collectionId) {
    // No filter expression; the collection selects the edges.
    super(null);
    this.collectionId = collectionId;
  }

  public PgxId getCollectionId() {
    return collectionId;
  }
}
