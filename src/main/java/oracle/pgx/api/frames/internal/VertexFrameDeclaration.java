/*
 * Holds, in mutable fields with no checks, a vertex table name, its key column name and the frame
 * metadata behind it.
 */
package oracle.pgx.api.frames.internal;

import oracle.pgx.api.internal.FrameMetaData;

/**
 * A simpler, internal representation container for a vertex table coming from a {@link PgxFrame}.
 */
public class VertexFrameDeclaration {

  private String vertexTableName;
  private String keyColumnName;
  private FrameMetaData frameMetaData;

  /**
   * Leaves all fields null until the setters run.
   */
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
   * GraphFrameDeclaration keys the declaration by this name when it is added, so changing it later
   * leaves the old key there.
   */
  public void setVertexTableName(String vertexTableName) {
    this.vertexTableName = vertexTableName;
  }

  /**
   * PgxVertexTableFromFramesCreator.vertexKeyColumn sets the key column through this method.
   */
  public void setKeyColumnName(String columnName) {
    this.keyColumnName = columnName;
  }

  public void setFrameMetaData(FrameMetaData frameMetaData) {
    this.frameMetaData = frameMetaData;
  }

}
