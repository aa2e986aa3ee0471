/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang.ir;

/**
 * A vertex variable of a parsed query; this project only uses it as a map key.
 */
public class QueryVertex {
}
