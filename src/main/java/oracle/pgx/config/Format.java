package oracle.pgx.config;

/**
 * Formats of graph data files.
 */
public enum Format {
  /**
   * Only TWO_TABLES and CSV keep vertices and edges apart.
   */
  ADJ_LIST(false),
  EDGE_LIST(false),
  TWO_TABLES(true),
  CSV(true),
  PGB(false),
  GRAPHML(false);

  private final boolean verticesAndEdgesSeparated;

  Format(boolean verticesAndEdgesSeparated) {
    this.verticesAndEdgesSeparated = verticesAndEdgesSeparated;
  }

  /** All formats of this enum are read from files. */
  public boolean isFileFormat() {
    return true;
  }

  /** Whether vertices and edges are kept in separate tables. */
  public boolean hasVerticesAndEdgesSeparatedFormat() {
    return verticesAndEdgesSeparated;
  }

  /** Whether vertices and edges are kept in separate files. */
  public boolean hasVerticesAndEdgesSeparatedFileFormat() {
    // Since isFileFormat always returns true, this equals the flag: true only for TWO_TABLES and
    // CSV.
    return isFileFormat() && verticesAndEdgesSeparated;
  }

  /** The lower-case name, also used as file extension. */
  @Override
  public String toString() {
    // For example, EDGE_LIST becomes "edge_list".
    return name().toLowerCase();
  }
}
