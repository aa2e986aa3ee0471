package oracle.pgx.api;

/**
 * Builder for a new edge.
 * Used as a return type for {@link GraphBuilder#addEdge}.
 *
 */
public interface EdgeBuilder<VID> extends GraphBuilder<VID> {
    /**
     * Adds a property to the new edge.
     *
     * @param key   name of the property
     * @param value value of the property
     * @return EdgeBuilder to be populated with additional attributes
     */
    EdgeBuilder<VID> setProperty(String key, Object value);

    /**
     * Sets the label of the edge.
     *
     * @param label the new label
     * @return EdgeBuilder to be populated with additional attributes
     */
    EdgeBuilder<VID> setLabel(String label);

    /**
     * Returns the id of this edge. This edge will exist
     * only after the graph has been built.
     * @return edge id
     */
    long getId();

    /**
     * Returns whether this builder is ignored.
     * @return ignored
     */
    boolean isIgnored();
}
