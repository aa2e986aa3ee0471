package oracle.pgx.common;

/**
 * Marks an edge collection that the engine knows by an id.
 */
public interface IdentifiableEdgeCollection extends IdentifiableCollection {
}
