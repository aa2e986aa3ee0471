package oracle.pgx.common.types;

/**
 * Kind of an operation in a query plan; the engine names the kinds it reports.
 */
public enum OperationType {
}
