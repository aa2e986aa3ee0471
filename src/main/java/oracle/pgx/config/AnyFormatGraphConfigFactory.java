package oracle.pgx.config;

import java.util.Map;

/**
 * Reads a graph config of any kind: the format decides between file and two-tables graphs, and a
 * config without format is a partitioned graph.
 */
public class AnyFormatGraphConfigFactory extends GraphConfigFactory {

  private final boolean strict;
  private final boolean parseHiddenValues;

  public AnyFormatGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
    this.strict = strict;
    this.parseHiddenValues = parseHiddenValues;
  }

  @Override
  public GraphConfig fromMap(Map<String, Object> raw, String parentPath) {
    Object format = raw.get("format");
    if (format == null) {
      return PartitionedGraphConfig.parse(raw, strict, parentPath, parseHiddenValues);
    }
    if (Format.TWO_TABLES.name().equalsIgnoreCase(format.toString())) {
      return TwoTablesTextGraphConfig.parse(raw, strict, parentPath, parseHiddenValues);
    }
    return FileGraphConfig.parse(raw, strict, parentPath, parseHiddenValues);
  }
}
