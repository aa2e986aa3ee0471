/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang.ir;

public enum StatementType {
  SELECT,
  GRAPH_MODIFY,
  CREATE_PROPERTY_GRAPH
}
