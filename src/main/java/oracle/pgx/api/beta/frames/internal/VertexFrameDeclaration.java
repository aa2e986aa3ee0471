/*
 * Data holder for one vertex table in a graph built from frames: the table name, the column used
 * as the vertex key, and the metadata of the frame supplying the rows. PgxGraphFromFramesCreator
 * creates it with the key column "id", and PgxVertexTableFromFramesCreator may change that key
 * afterwards.
 */
package oracle.pgx.api.beta.frames.internal;

import oracle.pgx.api.internal.FrameMetaData;

public class VertexFrameDeclaration {

    private String vertexTableName;
    private String keyColumnName;
    private FrameMetaData frameMetaData;

    public VertexFrameDeclaration() {
    }

    public VertexFrameDeclaration(String vertexTableName, String keyColumnName, FrameMetaData frameMetaData) {
        this.vertexTableName = vertexTableName;
        this.keyColumnName = keyColumnName;
        this.frameMetaData = frameMetaData;
    }

    public String getVertexTableName() {
        return vertexTableName;
    }

    public String getKeyColumnName() {
        return keyColumnName;
    }

    public FrameMetaData getFrameMetaData() {
        return frameMetaData;
    }

    /**
     * Changing the name after registration leaves GraphFrameDeclaration's map entry under the old
     * name.
     */
    public void setVertexTableName(String vertexTableName) {
        this.vertexTableName = vertexTableName;
    }

    public void setKeyColumnName(String columnName) {
        this.keyColumnName = columnName;
    }

    public void setFrameMetaData(FrameMetaData frameMetaData) {
        this.frameMetaData = frameMetaData;
    }
}
