/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang;

/**
 * Rows of a query result, readable through a cursor (1-based rows, 0 before the first) or by
 * iteration.
 */
public interface ResultSet<T extends ResultAccess> extends ResultAccess, Iterable<T>, AutoCloseable {

  ResultSetMetaData getMetaData() throws PgqlException;

  void beforeFirst() throws PgqlException;

  void afterLast() throws PgqlException;

  boolean first() throws PgqlException;

  boolean last() throws PgqlException;

  boolean absolute(long row) throws PgqlException;

  boolean relative(long rows) throws PgqlException;

  boolean next() throws PgqlException;

  boolean previous() throws PgqlException;

  @Override
  void close() throws PgqlException;
}
