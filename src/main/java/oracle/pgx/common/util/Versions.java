package oracle.pgx.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Versions of classes and plug-ins.
 */
public final class Versions {

  private static final String PRODUCT_VERSION_RESOURCE = "/META-INF/product_version.properties";

  private Versions() {
  }

  /**
   * The implementation version in the manifest of the class's jar, or else the product version.
   */
  public static String getVersionOf(Class<?> type) {
    // getPackage may return null, and the manifest version is null when the class does not come
    // from a jar with one.
    Package pkg = type.getPackage();
    String version = pkg == null ? null : pkg.getImplementationVersion();
    if (version != null) {
      return version;
    }
    Properties properties = new Properties();
    // The path is absolute. A missing resource is not an error and leaves the version null. The
    // file is read on every call.
    try (InputStream in = Versions.class.getResourceAsStream(PRODUCT_VERSION_RESOURCE)) {
      if (in != null) {
        properties.load(in);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    // Null when neither source gives a version.
    return properties.getProperty("version");
  }
}
