package oracle.pgx.api;

/**
 * A VertexModifier allows to make changes on an existing vertex, such as changing the value of a property of the
 * vertex.
 *
 * A VertexModifier can also be obtained from a VertexBuilder. In this case the changes are made immediately and
 * the vertex is being added immediately to the graph.
 *
 * Note that the equals() and hashCode() methods of the modifier are not related
 * to the equals()/hashCode() methods of the modified vertices.
 *
 * @param <VID>
 *          type of vertex ID, e.g. {@link java.lang.Integer}, {@link java.lang.Long} or
 *          {@link java.lang.String}.
 */
public interface VertexModifier<VID> extends GraphChangeSet<VID>, VertexBuilder<VID> {

  /**
   * Removes an existing label named <code>label</code> from this vertex.
   *
   * @param label
   *          name of label to remove
   * @return this vertex modifier, to chain more methods
   */
  VertexModifier<VID> removeLabel(String label);

  /**
   * Narrows the return type so chained calls keep the modifier type, which allows removeLabel to
   * be called after setProperty.
   */
  @Override
  VertexModifier<VID> setProperty(String propertyName, Object value);

  /**
   * Narrows the return type to the modifier for the same reason as setProperty.
   */
  @Override
  VertexModifier<VID> addLabel(String label);

  /**
   * Returns the id associated with this vertex at modification time.
   *
   * @return the vid associated with this vertex
   */
  @Override
  VID getId();
}
