package oracle.pgx.api;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultAccess;
import oracle.pgql.lang.spatial.STResultAccess;

/**
 * API to access the result of a PGQL query.
 *
 */
public interface PgxResult extends ResultAccess, STResultAccess {
    /**
     * Returns the vertex at the given position in the result row.
     *
     * @param position
     *     the 1-based position in the result row
     * @return the vertex at the given position in the result row
     */
    <ID extends Comparable<ID>> PgxVertex<ID> getVertex(int position) throws PgqlException;

    /**
     * Returns the vertex with the given name.
     *
     * @param name
     *     the name of the vertex
     * @return the vertex with the given name
     */
    <ID extends Comparable<ID>> PgxVertex<ID> getVertex(String name) throws PgqlException;

    /**
     * Returns the edge at the given position in the result row.
     * 
     * @param position
     *     the 1-based position in the result row
     * @return the edge at the given position in the result row
     */
    PgxEdge getEdge(int position) throws PgqlException;

    /**
     * Returns the edge with the given name.
     * 
     * This overrides {@link ResultAccess#getEdge(String)} to return a PgxEdge
     * instead of a long, hence inheriting the behavior of the overridden method.
     * 
     * @param name
     *     the name of the edge
     * @return the edge with the given name
     */
    PgxEdge getEdge(String name) throws PgqlException;
}
