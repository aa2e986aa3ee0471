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
 * Reads graph configs from a file, JSON text, a stream or a raw map.
 */
public abstract class GraphConfigFactory {

  /** A factory that reads configs of every kind, strictly. */
  public static GraphConfigFactory forAnyFormat() {
    return new AnyFormatGraphConfigFactory(true, false);
  }

  /** Reads a config file; relative paths in it are resolved against its directory. */
  public GraphConfig fromPath(String path) throws IOException {
    // Made absolute first so that getParent is not null, even for a bare file name such as
    // "g.json".
    Path file = Paths.get(path).toAbsolutePath();
    try (InputStream is = Files.newInputStream(file)) {
      return fromInputStream(is, file.getParent().toString());
    }
  }

  public GraphConfig fromJson(String json) throws IOException {
    // JSON text has no directory, so no parent path is given.
    return fromInputStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), null);
  }

  public GraphConfig fromInputStream(InputStream is, String parentPath) throws IOException {
    return fromMap(ConfigParser.parseRaw(is), parentPath);
  }

  public abstract GraphConfig fromMap(Map<String, Object> raw, String parentPath);
}
