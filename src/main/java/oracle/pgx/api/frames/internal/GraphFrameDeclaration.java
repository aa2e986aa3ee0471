/*
 * Collects the vertex and edge declarations of one graph, each in a HashMap keyed by the table
 * name the declaration reports when it is added, together with the graph name and a partitioned
 * flag. The getters hand out the live maps, so changes made through them show up here.
 */
package oracle.pgx.api.frames.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * A simpler, internal representation container for a graph coming from {@link PgxFrame}s,
 * holding its vertex and edge frame declarations keyed by table name.
 */
public class GraphFrameDeclaration {

  private String graphName;
  private Map<String, VertexFrameDeclaration> vertexFrames;
  private Map<String, EdgeFrameDeclaration> edgeFrames;
  private boolean partitioned;

  /**
   * Leaves both maps null, so the add methods throw NullPointerException until the setters supply
   * maps.
   */
  public GraphFrameDeclaration() {
  }

  public GraphFrameDeclaration(String graphName) {
    this.graphName = graphName;
    this.vertexFrames = new HashMap<>();
    this.edgeFrames = new HashMap<>();
  }

  public String getGraphName() {
    return graphName;
  }

  public void setGraphName(String graphName) {
    this.graphName = graphName;
  }

  public boolean isPartitioned() {
    return partitioned;
  }

  public void setPartitioned(boolean partitioned) {
    this.partitioned = partitioned;
  }

  public Map<String, VertexFrameDeclaration> getVertexFrames() {
    return vertexFrames;
  }

  public void setVertexFrames(Map<String, VertexFrameDeclaration> vertexFrames) {
    this.vertexFrames = vertexFrames;
  }

  public void addVertexFrameDeclaration(VertexFrameDeclaration declaration) {
    // A second declaration with the same vertex table name replaces the first, and a null
    // declaration throws NullPointerException.
    vertexFrames.put(declaration.getVertexTableName(), declaration);
  }

  public Map<String, EdgeFrameDeclaration> getEdgeFrames() {
    return edgeFrames;
  }

  public void setEdgeFrames(Map<String, EdgeFrameDeclaration> edgeFrames) {
    this.edgeFrames = edgeFrames;
  }

  public void addEdgeFrameDeclaration(EdgeFrameDeclaration declaration) {
    edgeFrames.put(declaration.getEdgeTableName(), declaration);
  }

}
