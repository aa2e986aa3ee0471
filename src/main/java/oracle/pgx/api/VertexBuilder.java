package oracle.pgx.api;

/**
 * A VertexBuilder allows building a vertex with properties that is later added
 * to a graph.
 * Note that the equals() and hashCode() of the builders are currently not related
 * to the equals()/hashCode() methods of the vertices and edges that they build.
 *
 * @param <VID>
 *          type of the vertex ID, e.g. {@link java.lang.Integer}, {@link java.lang.Long}, or
 *          {@link java.lang.String}.
 *
 */
public interface VertexBuilder<VID> extends GraphBuilder<VID> {
  /**
   * Sets a property value for this vertex.
   *
   * @param propertyName
   *          property name
   * @param value
   *          new value of the property
   * @return this vertex builder
   */
  VertexBuilder<VID> setProperty(String propertyName, Object value);

  /**
   * Adds a new label for vertices.
   *
   * @param label
   *          label to add, for example "Gold" or "Silver"
   * @return this vertex builder, to chain more methods
   */
  VertexBuilder<VID> addLabel(String label);

  /**
   * Returns the id associated with this vertex at build time. Note: the actual id will be assigned by the PGX
   * runtime.
   *
   * @return the vid associated with this vertex
   */
  VID getId();

  /**
   * Returns whether this vertex builder is ignored, i.e. it will not be associated to an actual vertex.
   * @return whether this builder is ignored
   */
  boolean isIgnored();
}
