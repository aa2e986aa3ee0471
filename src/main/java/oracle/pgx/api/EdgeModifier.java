package oracle.pgx.api;

/**
 * Modifier for an edge.
 * Used as a return type for {@link GraphChangeSet#addEdge}.
 *
 */
public interface EdgeModifier<VID> extends GraphChangeSet<VID>, EdgeBuilder<VID> {
    /** {@inheritDoc} */
    @Override
    EdgeModifier<VID> setProperty(String key, Object value);

    /** {@inheritDoc} */
    @Override
    EdgeModifier<VID> setLabel(String label);
}
