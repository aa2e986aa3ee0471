/*
 * Holds a path result as plain values and serves it through the PathProxy getters, which only
 * return stored fields and never throw despite declaring ProxyException.
 */
package oracle.pgx.common.util;

import java.util.List;

import oracle.pgx.api.internal.PathProxy;
import oracle.pgx.api.internal.ProxyException;

/**
 * Implementation of {@link PathProxy} holding the path data.
 */
public class RemotePathProxyImpl implements PathProxy {

  private final boolean exists;
  private final List<Object> nodes;
  private final List<Object> edges;
  private final List<Double> edgeCosts;
  private final double cost;
  /**
   * The path length is stored apart from the lists and is not checked against their sizes.
   */
  private final int pathLength;

  /**
   * Stores the lists by reference without copying, so later changes by the caller show through the
   * getters.
   */
  public RemotePathProxyImpl(
      boolean exists,
      List<Object> nodes,
      List<Object> edges,
      List<Double> edgeCosts,
      double cost,
      int pathLength
  ) {
      this.exists = exists;
      this.nodes = nodes;
      this.edges = edges;
      this.edgeCosts = edgeCosts;
      this.cost = cost;
      this.pathLength = pathLength;
  }

  @Override
  public boolean exists() throws ProxyException {
    return exists;
  }

  @Override
  public List<Double> getEdgeCosts() throws ProxyException {
    return edgeCosts;
  }

  @Override
  public List<Object> getNodes() throws ProxyException {
    return nodes;
  }

  @Override
  public double getCost() throws ProxyException {
    return cost;
  }

  @Override
  public int getPathLength() throws ProxyException {
    return pathLength;
  }

  @Override
  public List<Object> getEdges() throws ProxyException {
    return edges;
  }
}
