/*
 * Holds six counts fixed at construction (added, updated and removed, for vertices and for edges)
 * and reports them through the GraphDelta interface. The total is computed on each call rather
 * than stored.
 */
package oracle.pgx.api.internal.synchronizer;

import oracle.pgx.api.GraphDelta;

/**
 * Object that represents the difference between two states of a graph, {@link GraphDelta}
 */
public final class GraphDeltaImpl implements GraphDelta {

  private final long addedVertices;
  private final long addedEdges;

  private final long updatedVertices;
  private final long updatedEdges;

  private final long removedVertices;
  private final long removedEdges;

  /**
   * Arguments alternate vertices and edges within each kind: added vertices, added edges, updated
   * vertices, updated edges, removed vertices, removed edges. Swapping two positions silently
   * mislabels the counts.
   */
  public GraphDeltaImpl(long addedVertices,
                        long addedEdges,
                        long updatedVertices,
                        long updatedEdges,
                        long removedVertices,
                        long removedEdges) {
    this.addedVertices = addedVertices;
    this.addedEdges = addedEdges;
    this.updatedVertices = updatedVertices;
    this.updatedEdges = updatedEdges;
    this.removedVertices = removedVertices;
    this.removedEdges = removedEdges;
  }

  @Override
  public long getTotalNumberOfChanges() {
    // Plain sum of all six counts, e.g. 2 added vertices, 3 removed edges and 1 updated edge give
    // 6.
    return addedVertices + addedEdges + removedEdges + removedVertices + updatedEdges + updatedVertices;
  }

  @Override
  public long getNumberOfAddedVertices() {
    return addedVertices;
  }

  @Override
  public long getNumberOfRemovedVertices() {
    return removedVertices;
  }

  @Override
  public long getNumberOfUpdatedVertices() {
    return updatedVertices;
  }

  @Override
  public long getNumberOfAddedEdges() {
    return addedEdges;
  }

  @Override
  public long getNumberOfRemovedEdges() {
    return removedEdges;
  }

  @Override
  public long getNumberOfUpdatedEdges() {
    return updatedEdges;
  }

}
