package oracle.pgx.common;

/**
 * Marks a vertex collection that the engine knows by an id.
 */
public interface IdentifiableVertexCollection extends IdentifiableCollection {
}
