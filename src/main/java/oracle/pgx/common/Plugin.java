package oracle.pgx.common;

/**
 * Marks an interface whose implementations are loaded as plug-ins (through ServiceLoader).
 */
public interface Plugin {
}
