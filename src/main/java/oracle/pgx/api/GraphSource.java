package oracle.pgx.api;

/**
 * Marker interface. The anonymous PG_VIEW instance has only identity equality.
 */
public interface GraphSource {
  /**
   * Used for obtaining a graph from a property graph view.
   */
  GraphSource PG_VIEW = new GraphSource() {};
}
