/*
 * Adds and removes database passwords in configs. Graph and provider configs are rebuilt rather
 * than changed: the code takes the raw map, puts or removes the password key, and builds again
 * through the any-format factories. Model configs are changed in place through their setters
 * instead. Passwords come from readPassword, which opens the keystore each time it is called and
 * returns null when the path or the alias is missing; callers treat null as nothing to change.
 */
package oracle.pgx.config.internal;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import oracle.pgx.config.AnyFormatEntityProviderConfigFactory;
import oracle.pgx.config.AnyFormatGraphConfigFactory;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.RdbmsEntityProviderConfig;
import oracle.pgx.config.mllib.DbModelLoadingConfiguration;
import oracle.pgx.config.mllib.DbModelRepositoryConfiguration;
import oracle.pgx.config.mllib.DbModelStoringConfiguration;
import oracle.pgx.config.mllib.ModelLoadingConfiguration;
import oracle.pgx.config.mllib.ModelRepositoryConfiguration;
import oracle.pgx.config.mllib.ModelStoringConfiguration;

/**
 * Puts database passwords into configs, read from the keystore registered in the session under the
 * config's keystore alias, and takes them out again before a config is handed to the user.
 */
public final class ConfigUtils {

  /**
   * Raw-map keys shared with the graph and provider configs; they must match the keys those
   * configs write in toRawMap.
   */
  private static final String PASSWORD = "password";
  private static final String VERTEX_PROVIDERS = "vertex_providers";
  private static final String EDGE_PROVIDERS = "edge_providers";

  private ConfigUtils() {
  }

  /**
   * Returns the config with the passwords of the graph and of its database providers filled in
   * from the keystore; the config itself when no keystore is registered.
   */
  public static GraphConfig createGraphConfigWithCredentials(GraphConfig config, String keystorePath,
      char[] keystorePassword) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
    // Only partitioned configs are handled; any other config, or a null keystore path, is returned
    // as the same instance.
    if (keystorePath == null || !(config instanceof PartitionedGraphConfig)) {
      return config;
    }
    PartitionedGraphConfig partitioned = (PartitionedGraphConfig) config;
    // Starting from the config's raw map keeps every other key in the rebuilt config.
    Map<String, Object> raw = partitioned.toRawMap();
    // A null alias on the graph gives a null password, which leaves the graph's own password key
    // as it was.
    String password = readPassword(keystorePath, keystorePassword, partitioned.getKeystoreAlias());
    if (password != null) {
      raw.put(PASSWORD, password);
    }
    // Each provider is handled on its own and reloads the keystore; non-database providers and
    // those without an alias are added as they are.
    List<EntityProviderConfig> vertexProviders = new ArrayList<>();
    for (EntityProviderConfig provider : partitioned.getVertexProviders()) {
      vertexProviders.add(createProviderConfigWithCredentials(keystorePath, keystorePassword, provider));
    }
    List<EntityProviderConfig> edgeProviders = new ArrayList<>();
    for (EntityProviderConfig provider : partitioned.getEdgeProviders()) {
      edgeProviders.add(createProviderConfigWithCredentials(keystorePath, keystorePassword, provider));
    }
    // The provider lists replace whatever the raw map held under these keys, so the factory gets
    // config objects here.
    raw.put(VERTEX_PROVIDERS, vertexProviders);
    raw.put(EDGE_PROVIDERS, edgeProviders);
    // Rebuilds the graph config from the changed map.
    return new AnyFormatGraphConfigFactory(true, true).fromMap(raw, null);
  }

  /**
   * Returns the config without the passwords of the graph and of its providers.
   */
  public static GraphConfig createGraphConfigWithoutCredentials(GraphConfig config) {
    if (!(config instanceof PartitionedGraphConfig)) {
      return config;
    }
    PartitionedGraphConfig partitioned = (PartitionedGraphConfig) config;
    Map<String, Object> raw = partitioned.toRawMap();
    // Removing an absent key changes nothing, so a config without a password keeps the same keys.
    raw.remove(PASSWORD);
    raw.put(VERTEX_PROVIDERS, withoutPasswords(partitioned.getVertexProviders()));
    raw.put(EDGE_PROVIDERS, withoutPasswords(partitioned.getEdgeProviders()));
    return new AnyFormatGraphConfigFactory(true, true).fromMap(raw, null);
  }

  /**
   * Keeps list order; only database providers are rebuilt, and all others are reused as the same
   * objects.
   */
  private static List<EntityProviderConfig> withoutPasswords(List<EntityProviderConfig> providers) {
    List<EntityProviderConfig> result = new ArrayList<>();
    for (EntityProviderConfig provider : providers) {
      result.add(provider instanceof RdbmsEntityProviderConfig
          ? withPassword((RdbmsEntityProviderConfig) provider, raw -> raw.remove(PASSWORD)) : provider);
    }
    return result;
  }

  /**
   * Returns the provider config with its password filled in from the keystore, if it is a database
   * provider with a keystore alias.
   */
  public static EntityProviderConfig createProviderConfigWithCredentials(String keystorePath,
      char[] keystorePassword, EntityProviderConfig config) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
    if (!(config instanceof RdbmsEntityProviderConfig)) {
      return config;
    }
    RdbmsEntityProviderConfig rdbms = (RdbmsEntityProviderConfig) config;
    String password = readPassword(keystorePath, keystorePassword, rdbms.getKeystoreAlias());
    // A rebuild happens only when a password was read; with no alias or no keystore path the
    // original provider comes back.
    return password == null ? config : withPassword(rdbms, raw -> raw.put(PASSWORD, password));
  }

  private static EntityProviderConfig withPassword(RdbmsEntityProviderConfig config,
      Function<Map<String, Object>, Object> change) {
    Map<String, Object> raw = config.toRawMap();
    // The callback edits the raw map in place, and its return value is ignored.
    change.apply(raw);
    // the raw map of a database provider may leave its format out, and the factory reads that as a file provider
    raw.putIfAbsent("format", "rdbms");
    return new AnyFormatEntityProviderConfigFactory(true, true).fromMap(raw, null);
  }

  public static void modifyModelLoadingConfigWithCredentials(String keystorePath, char[] keystorePassword,
      ModelLoadingConfiguration config) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
    // Set in place, with no rebuild; any other configuration type, or a null password, leaves the
    // config untouched.
    if (config instanceof DbModelLoadingConfiguration) {
      DbModelLoadingConfiguration db = (DbModelLoadingConfiguration) config;
      String password = readPassword(keystorePath, keystorePassword, db.getKeystoreAlias());
      if (password != null) {
        db.setPassword(password);
      }
    }
  }

  public static void modifyModelStoringConfigWithCredentials(String keystorePath, char[] keystorePassword,
      ModelStoringConfiguration config) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
    // Same rule as for loading configs: only database storing configs with a readable password are
    // changed.
    if (config instanceof DbModelStoringConfiguration) {
      DbModelStoringConfiguration db = (DbModelStoringConfiguration) config;
      String password = readPassword(keystorePath, keystorePassword, db.getKeystoreAlias());
      if (password != null) {
        db.setPassword(password);
      }
    }
  }

  public static void modifyModelRepositoryConfigWithCredentials(String keystorePath, char[] keystorePassword,
      ModelRepositoryConfiguration config) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
    // Same rule again, for database model repository configs.
    if (config instanceof DbModelRepositoryConfiguration) {
      DbModelRepositoryConfiguration db = (DbModelRepositoryConfiguration) config;
      String password = readPassword(keystorePath, keystorePassword, db.getKeystoreAlias());
      if (password != null) {
        db.setPassword(password);
      }
    }
  }

  /**
   * Reads the password stored under the alias; null when there is no keystore or no alias.
   *
   * @throws IllegalArgumentException when the keystore holds no secret under the alias
   */
  static String readPassword(String keystorePath, char[] keystorePassword, String alias)
      throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
    // Either one missing means no credentials are wanted, and the keystore file is not opened.
    if (keystorePath == null || alias == null) {
      return null;
    }
    // Uses the JVM's default keystore type, so the file must be of that type; the file is read
    // again on every call.
    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    try (InputStream is = Files.newInputStream(Paths.get(keystorePath))) {
      // The same password unlocks the store and, below, the entry.
      keyStore.load(is, keystorePassword);
    }
    Key key;
    try {
      // An entry that cannot be recovered with this password is reported as KeyStoreException, so
      // callers see a single keystore exception type.
      key = keyStore.getKey(alias, keystorePassword);
    } catch (UnrecoverableKeyException e) {
      throw new KeyStoreException(e);
    }
    // getKey returns null when the alias is absent or names no key entry.
    if (key == null) {
      throw new IllegalArgumentException("no secret for alias '" + alias + "' in keystore " + keystorePath);
    }
    // The key's encoded bytes are read as UTF-8 text, so the secret must have been stored as the
    // UTF-8 bytes of the password.
    return new String(key.getEncoded(), StandardCharsets.UTF_8);
  }
}
