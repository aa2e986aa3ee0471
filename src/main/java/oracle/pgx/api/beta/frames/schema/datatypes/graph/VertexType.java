package oracle.pgx.api.beta.frames.schema.datatypes.graph;

/**
 * Vertex type, representing a vertex in a graph
 */
public final class VertexType extends GraphEntityType {
  @Override
  public String simpleString() {
    // Same name pattern as the other scalar types, all lower case.
    return "vertex";
  }
}
