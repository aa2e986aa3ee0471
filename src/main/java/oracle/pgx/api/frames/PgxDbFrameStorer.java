package oracle.pgx.api.frames;

import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.RdbmsEntityProviderConfigBuilder;

/**
 * Allows to store a {@link PgxFrame} into an RDBMS table.
 */
public class PgxDbFrameStorer extends PgxFrameStorer<PgxDbFrameStorer> {

  /**
   * Collects every setting made through this storer; storeAsync builds the database config from
   * it.
   */
  protected final RdbmsEntityProviderConfigBuilder configBuilder;

  /**
   * Constructs a new {@link PgxDbFrameStorer} instance
   *
   * @param session the PGX instance the store belongs to
   * @param core a reference to the core.
   * @param frame the Frame that will be saved
   * @param keystorePathSupplier the supplier of the keystore file path
   * @param keystorePasswordSupplier the supplier of the keystore file password
   */
  public PgxDbFrameStorer(PgxSession session, Core core, PgxFrame frame, Supplier<String> keystorePathSupplier,
      Supplier<char[]> keystorePasswordSupplier) {
    // The keystore suppliers go to the superclass, so the password is read only when the
    // superclass asks for it.
    super(session, core, frame, keystorePathSupplier, keystorePasswordSupplier);

    // A new builder per storer, so settings are never shared between two storers.
    configBuilder = new RdbmsEntityProviderConfigBuilder();
    // do not store keys by default
    configBuilder.setHasKeys(false);
  }

  /**
   * Lets the generic superclass return this concrete type from its chained methods.
   */
  @Override
  protected PgxDbFrameStorer getThis() {
    return this;
  }

  /**
   * Vector columns declared through the superclass become vector properties of the stored table,
   * with their type, dimension and default value.
   */
  @Override
  protected PgxDbFrameStorer withVectorColumn(String columnName, PropertyType type, int dimension,
      Object defaultValue) {
    configBuilder.addVectorProperty(columnName, type, dimension, defaultValue);
    return this;
  }

  /**
   * Sets the frame's name to be used when loading the exported frame from the database
   *
   * @param frameName the name of the new frame
   * @return this db frame storer
   */
  @Override
  public PgxDbFrameStorer name(String frameName) {
    // This value is overwritten in storeAsync by the frame UID, so it does not reach the config
    // that is actually built.
    configBuilder.setName(frameName);
    return this;
  }

  /**
   * Sets database table name where the frame will be exported to.
   *
   * @param tableName the name of the database table
   * @return this db frame storer
   */
  public PgxDbFrameStorer tablename(String tableName) {
    configBuilder.setDatabaseTableName(tableName);
    return this;
  }

  /**
   * Sets the ID of the data source to be used.
   *
   * @param dataSourceId the ID of the data source
   * @return this db frame storer
   */
  public PgxDbFrameStorer dataSourceId(String dataSourceId) {
    configBuilder.setDataSourceId(dataSourceId);
    return this;
  }

  /**
   * Sets the URI of the JDBC connection to be used, in the format {@code jdbc:<dbms>:thin:@//<machine-name>:<port>/<db-name>}
   *
   * @param jdbcUrl the jdbc url to be used to connect to the database
   * @return this db frame storer
   */
  public PgxDbFrameStorer jdbcUrl(String jdbcUrl) {
    configBuilder.setJdbcUrl(jdbcUrl);
    return this;
  }

  /**
   * Sets the user name that is used to authenticate to the server
   *
   * @param userName the user name
   * @return this db frame storer
   */
  public PgxDbFrameStorer username(String userName) {
    configBuilder.setUsername(userName);
    return this;
  }

  /**
   * Sets an alias for a secret that is stored in Oracle Wallet or Java KeyStore.
   *
   * @param keystoreAlias keystore alias
   * @return this db frame storer
   */
  public PgxDbFrameStorer keystoreAlias(String keystoreAlias) {
    configBuilder.setKeystoreAlias(keystoreAlias);
    return this;
  }

  /**
   * Sets the password that is used to authenticate to the server.
   *
   * @param password the password
   * @return this db frame storer
   */
  public PgxDbFrameStorer password(String password) {
    configBuilder.setPassword(password);
    return this;
  }

  /**
   * Sets the schema of the table to store the frame into
   *
   * @param schema the schema name
   * @return this db frame storer
   */
  public PgxDbFrameStorer schema(String schema) {
    configBuilder.setSchema(schema);
    return this;
  }

  /**
   * Sets the schema of the table to store the frame into. Alias of {@link #schema(String)}.
   *
   * @param owner the schema name
   * @return this db frame storer
   */
  public PgxDbFrameStorer owner(String owner) {
    // Only delegates, so owner and schema write the same setting and the last call wins.
    return schema(owner);
  }

  /**
   * Sets the number of connections used to store the frame data into the database.
   *
   * @param numConnections the number of connections to use toward the database
   * @return this db frame storer
   */
  public PgxDbFrameStorer connections(int numConnections) {
    // The value is passed on as given; this method applies no range check.
    configBuilder.setNumConnections(numConnections);
    return this;
  }

  /**
   * The uris are ignored; the target comes only from the table, data source and JDBC settings on
   * this storer.
   */
  @Override
  public PgxFuture<Void> storeAsync(String... uris) {
    // Always replaces any name set earlier with the frame's UID string, so the stored entity is
    // named after the frame's UID.
    configBuilder.setName(frame.getMetaData().getFrameUid().toString());
    // Returns without waiting; store errors show up only through the returned future.
    return triggerStoreAsync(configBuilder.build());
  }
}
