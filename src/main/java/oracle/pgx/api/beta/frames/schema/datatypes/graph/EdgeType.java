package oracle.pgx.api.beta.frames.schema.datatypes.graph;

/**
 * Edge type, representing an edge in a graph
 */
public final class EdgeType extends GraphEntityType {
  @Override
  public String simpleString() {
    // Same name pattern as the other scalar types, all lower case.
    return "edge";
  }
}
