/*
 * Data holder for one edge table in a graph built from frames. It records the table name, the
 * vertex table at each end with its key column, and the metadata of the frame supplying the rows.
 * PgxGraphFromFramesCreator.edgeTable fills it through the full constructor and registers it in a
 * GraphFrameDeclaration under the edge table name. Built through the no-argument constructor,
 * every field stays null until its setter is called.
 */
package oracle.pgx.api.beta.frames.internal;

import oracle.pgx.api.internal.FrameMetaData;

public class EdgeFrameDeclaration {

    private String edgeTableName;
    /**
     * Vertex table at the source end, paired with sourceVertexKeyColumnName, which edgeTable sets
     * to "src".
     */
    private String sourceVertexTableName;
    private String sourceVertexKeyColumnName;
    /**
     * Vertex table at the destination end, paired with destinationVertexKeyColumnName, which
     * edgeTable sets to "dst".
     */
    private String destinationVertexTableName;
    private String destinationVertexKeyColumnName;
    /**
     * Metadata of the frame whose rows become edges, stored as given.
     */
    private FrameMetaData frameMetaData;

    public EdgeFrameDeclaration() {
    }

    public EdgeFrameDeclaration(String edgeTableName, String sourceVertexTableName, String sourceVertexKeyColumnName, String destinationVertexTableName, String destinationVertexKeyColumnName, FrameMetaData frameMetaData) {
        this.edgeTableName = edgeTableName;
        this.sourceVertexTableName = sourceVertexTableName;
        this.sourceVertexKeyColumnName = sourceVertexKeyColumnName;
        this.destinationVertexTableName = destinationVertexTableName;
        this.destinationVertexKeyColumnName = destinationVertexKeyColumnName;
        this.frameMetaData = frameMetaData;
    }

    public String getEdgeTableName() {
        return edgeTableName;
    }

    /**
     * Renaming after the declaration is added to a GraphFrameDeclaration leaves its map entry
     * under the old name.
     */
    public void setEdgeTableName(String edgeTableName) {
        this.edgeTableName = edgeTableName;
    }

    public String getSourceVertexTableName() {
        return sourceVertexTableName;
    }

    public void setSourceVertexTableName(String sourceVertexTableName) {
        this.sourceVertexTableName = sourceVertexTableName;
    }

    public String getSourceVertexKeyColumnName() {
        return sourceVertexKeyColumnName;
    }

    public void setSourceVertexKeyColumnName(String sourceVertexKeyColumnName) {
        this.sourceVertexKeyColumnName = sourceVertexKeyColumnName;
    }

    public String getDestinationVertexTableName() {
        return destinationVertexTableName;
    }

    public void setDestinationVertexTableName(String destinationVertexTableName) {
        this.destinationVertexTableName = destinationVertexTableName;
    }

    public String getDestinationVertexKeyColumnName() {
        return destinationVertexKeyColumnName;
    }

    public void setDestinationVertexKeyColumnName(String destinationVertexKeyColumnName) {
        this.destinationVertexKeyColumnName = destinationVertexKeyColumnName;
    }

    public FrameMetaData getFrameMetaData() {
        return frameMetaData;
    }

    public void setFrameMetaData(FrameMetaData frameMetaData) {
        this.frameMetaData = frameMetaData;
    }
}
