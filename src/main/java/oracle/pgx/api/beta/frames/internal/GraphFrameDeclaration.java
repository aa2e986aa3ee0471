/*
 * Collects what the core needs to build one graph from frames: the graph name, a partitioned flag,
 * and vertex and edge declarations keyed by table name. PgxGraphFromFramesCreator fills it and
 * passes it to Core.createGraphFromFrames.
 */
package oracle.pgx.api.beta.frames.internal;

import java.util.HashMap;
import java.util.Map;

public class GraphFrameDeclaration {

    private String graphName;
    private Map<String, VertexFrameDeclaration> vertexFrames;
    private Map<String, EdgeFrameDeclaration> edgeFrames;
    /**
     * Stays false until setPartitioned is called.
     */
    private boolean partitioned;

    /**
     * Leaves both maps null, so the add methods throw NullPointerException until setVertexFrames
     * and setEdgeFrames supply maps.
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

    /**
     * Returns the live map, not a copy, so changes made through it alter this declaration.
     */
    public Map<String, VertexFrameDeclaration> getVertexFrames() {
        return vertexFrames;
    }

    public void setVertexFrames(Map<String, VertexFrameDeclaration> vertexFrames) {
        this.vertexFrames = vertexFrames;
    }

    public void addVertexFrameDeclaration(VertexFrameDeclaration declaration) {
        // The key is the table name at the time of the call, and a later declaration with the same
        // name replaces the earlier one.
        this.vertexFrames.put(declaration.getVertexTableName(), declaration);
    }

    public Map<String, EdgeFrameDeclaration> getEdgeFrames() {
        return edgeFrames;
    }

    public void setEdgeFrames(Map<String, EdgeFrameDeclaration> edgeFrames) {
        this.edgeFrames = edgeFrames;
    }

    public void addEdgeFrameDeclaration(EdgeFrameDeclaration declaration) {
        // Same replacement rule as for vertices: one entry per edge table name.
        this.edgeFrames.put(declaration.getEdgeTableName(), declaration);
    }
}
