/*
 * Reports counts of added, removed and updated vertices and edges, plus a total of changes.
 */
package oracle.pgx.api;

public interface GraphDelta {
    long getTotalNumberOfChanges();
    long getNumberOfAddedVertices();
    long getNumberOfRemovedVertices();
    long getNumberOfUpdatedVertices();
    long getNumberOfAddedEdges();
    long getNumberOfRemovedEdges();
    long getNumberOfUpdatedEdges();
}
