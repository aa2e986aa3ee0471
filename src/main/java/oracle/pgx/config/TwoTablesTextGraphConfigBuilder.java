/*
 * Builds a two-tables config by setting keys on the shared graph config builder. The format is set
 * to TWO_TABLES up front so that the built config passes the format check in
 * TwoTablesTextGraphConfig.
 */
package oracle.pgx.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds a {@link TwoTablesTextGraphConfig}.
 */
public class TwoTablesTextGraphConfigBuilder
    extends AbstractGraphConfigBuilder<TwoTablesTextGraphConfigBuilder, TwoTablesTextGraphConfig> {

  public TwoTablesTextGraphConfigBuilder() {
    set("format", Format.TWO_TABLES);
  }

  public TwoTablesTextGraphConfigBuilder copyFrom(TwoTablesTextGraphConfig config) {
    return copyFromConfig(config);
  }

  public TwoTablesTextGraphConfigBuilder setVertexUris(List<String> uris) {
    // Copies the list so that edits the caller makes later do not reach the builder; the same
    // holds for setEdgeUris.
    return set("vertex_uris", new ArrayList<>(uris));
  }

  public TwoTablesTextGraphConfigBuilder setEdgeUris(List<String> uris) {
    return set("edge_uris", new ArrayList<>(uris));
  }

  public TwoTablesTextGraphConfigBuilder setSeparator(String separator) {
    return set("separator", separator);
  }

  @Override
  protected TwoTablesTextGraphConfig parse(Map<String, Object> values) {
    // Strict parse with no parent path, followed by the config's own checks.
    return TwoTablesTextGraphConfig.parse(values, true, null);
  }
}
