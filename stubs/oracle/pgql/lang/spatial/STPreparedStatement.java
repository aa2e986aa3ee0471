/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang.spatial;

import oracle.pgql.lang.PgqlException;

public interface STPreparedStatement {

  void setPoint2D(int parameterIndex, Point2D x) throws PgqlException;
}
