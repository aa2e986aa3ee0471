/*
 * Loads a frame from a database table. Each setter records its value in the provider config
 * builder, and the connection settings are also kept in fields, because loadAsync builds the load
 * location from those fields. loadAsync rejects URI arguments, may replace the password with one
 * read from a keystore, builds the config only to get the table name, and hands the location and
 * builder to triggerLoadAsync. All setters must therefore be called before loadAsync.
 */
package oracle.pgx.api.frames;

import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.AuthCertUtils;
import oracle.pgx.config.AbstractEntityProviderConfigBuilder;
import oracle.pgx.config.ProviderFormat;
import oracle.pgx.config.RdbmsEntityProviderConfig;
import oracle.pgx.config.RdbmsEntityProviderConfigBuilder;
import oracle.pgx.loaders.location.DbEntityProviderLocation;

public class PgxDbFrameReader extends PgxFrameReader<PgxDbFrameReader> {

  protected final RdbmsEntityProviderConfigBuilder configBuilder;
  /**
   * These connection fields feed DbEntityProviderLocation directly, so changing a setter without
   * updating its field changes what the load uses.
   */
  private String jdbcUrl;
  private String dataSourceId;
  private String owner;
  private String username;
  private String password;
  private String keystoreAlias;

  public PgxDbFrameReader(
      PgxSession session, Core core,
      Supplier<String> keystorePathSupplier,
      Supplier<char[]> keystorePasswordSupplier
  ) {
    super(session, core, keystorePathSupplier, keystorePasswordSupplier);
    configBuilder = new RdbmsEntityProviderConfigBuilder();
    // Frames are read as plain rows, so the provider config declares that it has no keys.
    configBuilder.setHasKeys(false);
  }

  @Override
  protected PgxDbFrameReader getThis() {
    return this;
  }


  @Override
  protected PgxDbFrameReader withVectorColumn(String columnName, PropertyType type, int dimension,
      Object defaultValue) {
    configBuilder.addVectorProperty(columnName, type, dimension, defaultValue);
    return this;
  }

  @Override
  protected void clearColumns() {
    configBuilder.clearProperties();
  }


  /**
   * Sets the name of the frame to be created.
   *
   * @param frameName the name of the frame to be loaded
   *
   * @return the reader object
   */
  @Override

  public PgxDbFrameReader name(String frameName) {
    configBuilder.setName(frameName);
    return this;
  }


  public PgxDbFrameReader  tablename(String tableName) {
    configBuilder.setDatabaseTableName(tableName);
    return this;
  }

  public PgxDbFrameReader dataSourceId(String dataSourceId) {
    this.dataSourceId = dataSourceId;
    configBuilder.setDataSourceId(dataSourceId);
    return this;
  }

  public PgxDbFrameReader jdbcUrl(String jdbcUrl) {
    this.jdbcUrl = jdbcUrl;
    configBuilder.setJdbcUrl(jdbcUrl);
    return this;
  }

  public PgxDbFrameReader username(String userName) {
    this.username = userName;
    configBuilder.setUsername(userName);
    return this;
  }

  public PgxDbFrameReader keystoreAlias(String keystoreAlias) {
    this.keystoreAlias = keystoreAlias;
    configBuilder.setKeystoreAlias(keystoreAlias);
    return this;
  }

  public PgxDbFrameReader password(String password) {
    this.password = password;
    configBuilder.setPassword(password);
    return this;
  }

  /**
   * The schema is stored as the owner used in the load location; owner() below is a second name
   * for this setter.
   */
  public PgxDbFrameReader schema(String schema) {
    this.owner = schema;
    configBuilder.setSchema(schema);
    return this;
  }

  public PgxDbFrameReader owner(String owner) {
    return schema(owner);
  }

  public PgxDbFrameReader connections(int numConnections) {
    configBuilder.setNumConnections(numConnections);
    return this;
  }

  /**
   * Asynchronously loads the frame from the database.
   *
   * @param uris must be empty; the source is set through the reader's other settings
   * @return a future of the loaded frame
   */
  @Override
  public PgxFuture<PgxFrame> loadAsync(String... uris) {
    // A null or empty argument list is accepted; any URI makes the call throw, since the source
    // comes from the reader's settings.
    if (uris != null && uris.length != 0) {
      throw new IllegalArgumentException("No arguments should be given");
    }

    try {
      // The keystore lookup runs only when both suppliers and an alias are set, and then only if
      // at least one supplied value is non-null; the keystore password then replaces the password
      // field passed to the location.
      if (keystorePathSupplier != null
          && keystorePasswordSupplier != null
          && keystoreAlias != null
      ) {
        String keystorePath = keystorePathSupplier.get();
        char[] keystorePassword = keystorePasswordSupplier.get();
        if (keystorePath != null || keystorePassword != null) {
          this.password = AuthCertUtils
              .getPasswordFromKeystore(keystorePath, keystorePassword, keystoreAlias);
        }
      }
    } catch (Exception e) {
      // Failures from the suppliers or the keystore come back as a failed future instead of being
      // thrown to the caller.
      return PgxFuture.exceptionallyCompletedFuture(e);
    }

    // The config is built here only to read the loaded table name; the builder itself, not this
    // built config, is passed on.
    RdbmsEntityProviderConfig config = configBuilder.build();
    String tablename = config.getLoadedDatabaseTableName();
    DbEntityProviderLocation location = new DbEntityProviderLocation(
        EntityType.ROW,
        ProviderFormat.RDBMS,
        jdbcUrl,
        dataSourceId,
        owner,
        username,
        password,
        tablename
    );
    // The location carries the connection fields and table name, while the builder supplies the
    // remaining provider settings such as name, schema and columns.
    return triggerLoadAsync(location, configBuilder);
  }

}
