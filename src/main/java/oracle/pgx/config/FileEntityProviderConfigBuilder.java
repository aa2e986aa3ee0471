/*
 * Collects the keys of a file provider config into the raw map of its base builder, with each
 * setter storing one key and returning the builder for chaining. The parse override turns that map
 * into a FileEntityProviderConfig, always strict and without a parent path, so unknown keys fail
 * and relative URIs stay as given.
 */
package oracle.pgx.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Builds a {@link FileEntityProviderConfig}.
 */
public class FileEntityProviderConfigBuilder
    extends AbstractEntityProviderConfigBuilder<FileEntityProviderConfigBuilder, FileEntityProviderConfig> {

  public FileEntityProviderConfigBuilder() {
  }

  public FileEntityProviderConfigBuilder(ProviderFormat format) {
    setFormat(format);
  }

  /**
   * Package-private entry used by FileEntityProviderConfig to start a builder from the raw values
   * of an existing config.
   */
  FileEntityProviderConfigBuilder(Map<String, Object> values) {
    super(values);
  }

  public FileEntityProviderConfigBuilder setFormat(ProviderFormat format) {
    return set("format", format);
  }

  public FileEntityProviderConfigBuilder setKeyColumn(Object column) {
    return set("key_column", column);
  }

  public FileEntityProviderConfigBuilder setSourceColumn(Object column) {
    return set("source_column", column);
  }

  public FileEntityProviderConfigBuilder setDestinationColumn(Object column) {
    return set("destination_column", column);
  }

  public FileEntityProviderConfigBuilder setSeparator(String separator) {
    return set("separator", separator);
  }

  public FileEntityProviderConfigBuilder setStoring(FileGraphStoringConfig storing) {
    return set("storing", storing);
  }

  public FileEntityProviderConfigBuilder setStoringOptions(FileGraphStoringConfig storing) {
    // Same as setStoring; both write the storing key.
    return setStoring(storing);
  }

  public FileEntityProviderConfigBuilder setUris(String... uris) {
    return setUris(Arrays.asList(uris));
  }

  public FileEntityProviderConfigBuilder setUris(List<String> uris) {
    // The list is copied, so later changes to the caller's list do not reach the builder.
    return set("uris", new ArrayList<>(uris));
  }

  @SuppressWarnings("unchecked")
  public FileEntityProviderConfigBuilder addUri(String uri) {
    // Copies the current list, or starts an empty one, before appending, so a list already in the
    // map is never changed in place; for example, uris [a] followed by addUri(b) stores a new list
    // [a, b].
    List<String> uris = new ArrayList<>((List<String>) raw.getOrDefault("uris", new ArrayList<>()));
    uris.add(uri);
    return set("uris", uris);
  }

  @Override
  protected FileEntityProviderConfig parse(Map<String, Object> values) {
    // Strict with a null parent path: unknown keys throw and relative URIs are kept as written.
    return FileEntityProviderConfig.parse(values, true, null);
  }
}
