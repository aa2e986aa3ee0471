/*
 * Builds a FileGraphConfig by writing keys into the raw map of its base builder, with each setter
 * setting one key and returning the builder for chaining. The parse override reads that map
 * strictly and with no parent path, so unknown keys fail and relative uris stay as given.
 */
package oracle.pgx.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Builds a {@link FileGraphConfig}.
 */
public class FileGraphConfigBuilder extends AbstractGraphConfigBuilder<FileGraphConfigBuilder, FileGraphConfig> {

  public FileGraphConfigBuilder copyFrom(FileGraphConfig config) {
    return copyFromConfig(config);
  }

  public FileGraphConfigBuilder setFormat(Format format) {
    return set("format", format);
  }

  public FileGraphConfigBuilder setUris(List<String> uris) {
    // URI lists are copied, so later changes to the caller's list do not reach the builder.
    return set("uris", new ArrayList<>(uris));
  }

  public FileGraphConfigBuilder setVertexUris(String... uris) {
    return setVertexUris(Arrays.asList(uris));
  }

  public FileGraphConfigBuilder setVertexUris(List<String> uris) {
    return set("vertex_uris", new ArrayList<>(uris));
  }

  public FileGraphConfigBuilder setEdgeUris(String... uris) {
    return setEdgeUris(Arrays.asList(uris));
  }

  public FileGraphConfigBuilder setEdgeUris(List<String> uris) {
    return set("edge_uris", new ArrayList<>(uris));
  }

  public FileGraphConfigBuilder setSeparator(String separator) {
    return set("separator", separator);
  }

  public FileGraphConfigBuilder setPropertyValueDelimiter(String delimiter) {
    return set("property_value_delimiter", delimiter);
  }

  public FileGraphConfigBuilder setStoringOptions(FileGraphStoringConfig storing) {
    // Writes the storing key, which FileGraphConfig reads into its STORING field.
    return set("storing", storing);
  }

  @Override
  protected FileGraphConfig parse(Map<String, Object> values) {
    return FileGraphConfig.parse(values, true, null);
  }
}
