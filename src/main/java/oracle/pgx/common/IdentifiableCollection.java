package oracle.pgx.common;

/**
 * Marks a collection that the engine knows by an id.
 */
public interface IdentifiableCollection {
}
