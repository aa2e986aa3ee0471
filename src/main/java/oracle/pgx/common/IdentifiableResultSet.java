package oracle.pgx.common;

/**
 * Marks a result set that the engine knows by an id.
 */
public interface IdentifiableResultSet {
}
