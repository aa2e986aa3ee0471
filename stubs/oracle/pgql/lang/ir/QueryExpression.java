/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang.ir;

/**
 * An expression of a parsed query; this project only holds it as a map value.
 */
public interface QueryExpression {
}
