package oracle.pgx.common.types;

/**
 * Kind of entity: a vertex or an edge of a graph, or a row of a frame.
 */
public enum EntityType {
  VERTEX,
  EDGE,
  ROW;

  /**
   * The property type of values that reference an entity of this kind; rows have none.
   */
  public PropertyType toPropertyType() {
    // Only VERTEX and EDGE have a matching property type.
    switch (this) {
      case VERTEX:
        return PropertyType.VERTEX;
      case EDGE:
        return PropertyType.EDGE;
      default:
        // ROW ends here because frame rows have no reference property type.
        throw new UnsupportedOperationException("no property type for entity type " + this);
    }
  }
}
