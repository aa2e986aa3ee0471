/*
 * Holds, as plain mutable fields, what is needed to declare an edge table from a frame: the edge
 * table's name, the names of its source and destination vertex tables and of their key columns,
 * and the frame's metadata. Nothing is checked, so every value is stored and returned as given,
 * and any of them can be null. GraphFrameDeclaration files these objects under getEdgeTableName at
 * the moment they are added, so renaming the edge table afterwards does not move its entry in that
 * map.
 */
package oracle.pgx.api.frames.internal;

import oracle.pgx.api.internal.FrameMetaData;

/**
 * A simpler, internal representation container for an edge table coming from a {@link PgxFrame}.
 */
public class EdgeFrameDeclaration {

  private String edgeTableName;
  private String sourceVertexTableName;
  private String sourceVertexKeyColumnName;
  private String destinationVertexTableName;
  private String destinationVertexKeyColumnName;
  private FrameMetaData frameMetaData;

  /**
   * Leaves every field null until the matching setters are called.
   */
  public EdgeFrameDeclaration() {
  }

  public EdgeFrameDeclaration(
      String edgeTableName,
      String sourceVertexTableName,
      String sourceVertexKeyColumnName,
      String destinationVertexTableName,
      String destinationVertexKeyColumnName,
      FrameMetaData frameMetaData)
  {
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
   * Changing this after the declaration was added to a GraphFrameDeclaration leaves it stored
   * there under the old name.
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
