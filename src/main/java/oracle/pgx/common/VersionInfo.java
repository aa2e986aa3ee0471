package oracle.pgx.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Version of the engine and of the parts it is built from. The values come from the class path
 * resource {@value #VERSION_RESOURCE} (keys {@code version}, {@code api_version},
 * {@code pgql_version}, {@code commit}, {@code build}); a missing value reads "unknown".
 */
public class VersionInfo {

  private static final String VERSION_RESOURCE = "/META-INF/product_version.properties";
  private static final String UNKNOWN = "unknown";

  private String serverType;
  private String releaseVersion;
  private String apiVersion;
  private String pgqlVersion;
  private String commit;
  private String build;

  /**
   * For JSON deserialization.
   */
  protected VersionInfo() {
  }

  /**
   * The version of this build, for a server of the given type (e.g. "sm").
   */
  public static VersionInfo getInstance(String serverType) {
    Properties properties = new Properties();
    // Read afresh on each call; nothing is cached.
    try (InputStream in = VersionInfo.class.getResourceAsStream(VERSION_RESOURCE)) {
      // A missing resource is not an error; every value then reads "unknown".
      if (in != null) {
        properties.load(in);
      }
    } catch (IOException e) {
      // A resource that exists but cannot be read fails the call instead of falling back to
      // "unknown".
      throw new UncheckedIOException(e);
    }
    VersionInfo info = new VersionInfo();
    // serverType comes from the caller, not from the resource.
    info.serverType = serverType;
    info.releaseVersion = properties.getProperty("version", UNKNOWN);
    info.apiVersion = properties.getProperty("api_version", UNKNOWN);
    info.pgqlVersion = properties.getProperty("pgql_version", UNKNOWN);
    info.commit = properties.getProperty("commit", UNKNOWN);
    info.build = properties.getProperty("build", UNKNOWN);
    return info;
  }

  public String getServerType() {
    return serverType;
  }

  public String getReleaseVersion() {
    return releaseVersion;
  }

  public String getApiVersion() {
    return apiVersion;
  }

  public String getPgqlVersion() {
    return pgqlVersion;
  }

  public String getCommit() {
    return commit;
  }

  public String getBuild() {
    return build;
  }

  @Override
  public String toString() {
    // When the resource is missing this reads "unknown (sm, API unknown, PGQL unknown)" for type
    // "sm". Commit and build are left out.
    return releaseVersion + " (" + serverType + ", API " + apiVersion + ", PGQL " + pgqlVersion + ")";
  }
}
