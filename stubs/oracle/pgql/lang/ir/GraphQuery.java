/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang.ir;

/**
 * A parsed query; this project only passes it through to a redaction manager.
 */
public abstract class GraphQuery {
}
