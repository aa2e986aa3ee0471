package oracle.pgx.config;

/**
 * Entry point to the graph config builders.
 */
public class GraphConfigBuilder {

  /** A builder of a config for the given file format; two-tables graphs have their own builder. */
  public static FileGraphConfigBuilder forFileFormat(Format format) {
    // TWO_TABLES is refused here. CSV is accepted, although it also keeps vertices and edges
    // apart.
    if (format == Format.TWO_TABLES) {
      throw new IllegalArgumentException("use TwoTablesTextGraphConfigBuilder for format " + format);
    }
    return new FileGraphConfigBuilder().setFormat(format);
  }

  public static PartitionedGraphConfigBuilder forPartitioned() {
    return new PartitionedGraphConfigBuilder();
  }
}
