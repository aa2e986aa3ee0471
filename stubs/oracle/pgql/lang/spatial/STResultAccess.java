/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang.spatial;

import oracle.pgql.lang.PgqlException;

/**
 * Access to spatial values of a row; column indexes are 1-based.
 */
public interface STResultAccess {

  Point2D getPoint2D(int columnIdx) throws PgqlException;

  Point2D getPoint2D(String columnName) throws PgqlException;
}
