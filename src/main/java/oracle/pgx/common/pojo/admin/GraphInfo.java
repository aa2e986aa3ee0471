package oracle.pgx.common.pojo.admin;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * POJO for sending graph memory info to the client.
 */
@XmlRootElement
public final class GraphInfo {

  /**
   * Graph name.
   */
  public String graphName;

  /**
   * Graph is auto refreshed.
   */
  public boolean autoRefreshed;

  /**
   * Graph is fresh.
   */
  public boolean fresh;

  /**
   * Graph pinned.
   */
  public boolean pinned;

  /**
   * Is this a private graph?
   */
  public boolean pprivate;

  /**
   * Sessions that have access to the graph.
   */
  public List<String> sessions;

  /**
   * Nodes.
   */
  public long numNodes;

  /**
   * Edges.
   */
  public long numEdges;

  /**
   * Properties.
   */
  public List<PropertyInfo> properties;

  /**
   * Graph memory in MB.
   */
  public int memSizeGraphInMegabytes;

  /**
   * Properties memory in MB.
   */
  public int memSizePropertiesInMegabytes;
}
