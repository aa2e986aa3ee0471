/*
 * Turns a provider config given as a file path, a JSON string, a stream or an already parsed map
 * into an EntityProviderConfig. Every entry point goes through fromMap to the static parse. That
 * method picks RdbmsEntityProviderConfig when the format value matches RDBMS ignoring case, and
 * FileEntityProviderConfig otherwise, including when format is absent. The strict and hidden-value
 * flags are fixed at construction and passed unchanged to whichever parser is chosen.
 */
package oracle.pgx.config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Reads a provider config of any format; the format decides the config class (RDBMS: a database
 * provider, else a file provider).
 */
public class AnyFormatEntityProviderConfigFactory {

  private final boolean strict;
  private final boolean parseHiddenValues;

  public AnyFormatEntityProviderConfigFactory() {
    // The no-argument factory is strict, so any unknown key throws instead of being skipped.
    this(true);
  }

  public AnyFormatEntityProviderConfigFactory(boolean strict) {
    // Hidden fields count as unknown keys unless parseHiddenValues is set.
    this(strict, false);
  }

  public AnyFormatEntityProviderConfigFactory(boolean strict, boolean parseHiddenValues) {
    this.strict = strict;
    this.parseHiddenValues = parseHiddenValues;
  }

  /** Reads a config file; relative paths in it are resolved against its directory. */
  public EntityProviderConfig fromPath(String path) throws IOException {
    Path file = Paths.get(path).toAbsolutePath();
    try (InputStream is = Files.newInputStream(file)) {
      // The parent directory becomes the base for relative path values; making the path absolute
      // first ensures a bare name such as config.json still has a parent.
      return fromInputStream(is, file.getParent().toString());
    }
  }

  public EntityProviderConfig fromJson(String json) throws IOException {
    // JSON given as a string has no directory, so the null parent path leaves relative paths
    // exactly as written.
    return fromInputStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), null);
  }

  public EntityProviderConfig fromInputStream(InputStream is, String parentPath) throws IOException {
    return fromMap(ConfigParser.parseRaw(is), parentPath);
  }

  public EntityProviderConfig fromMap(Map<String, Object> raw, String parentPath) {
    return parse(raw, strict, parentPath, parseHiddenValues);
  }

  static EntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    Object format = raw.get("format");
    // Example: format rdbms or RDBMS selects the database provider; csv or a missing format falls
    // through to the file provider, where a missing format then fails as a required field.
    if (format != null && ProviderFormat.RDBMS.name().equalsIgnoreCase(format.toString())) {
      return RdbmsEntityProviderConfig.parse(raw, strict, parentPath, parseHiddenValues);
    }
    return FileEntityProviderConfig.parse(raw, strict, parentPath, parseHiddenValues);
  }
}
