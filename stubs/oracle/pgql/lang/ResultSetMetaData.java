/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang;

/**
 * Column metadata of a result set; column numbers are 1-based.
 */
public interface ResultSetMetaData {

  int getColumnCount() throws PgqlException;

  String getColumnName(int column) throws PgqlException;
}
