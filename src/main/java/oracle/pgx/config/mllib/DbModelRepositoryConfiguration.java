package oracle.pgx.config.mllib;

/**
 * A model repository in a database, reached by a JDBC URL or a data source id. The password can come
 * from a keystore, by its alias.
 */
public class DbModelRepositoryConfiguration extends ModelRepositoryConfiguration {

  private String owner;
  private String dataSourceId;
  private String jdbcUrl;
  private String username;
  private String password;
  private String keystoreAlias;

  /**
   * Public and without arguments, unlike the loading and storing configurations, because a
   * repository carries no model kind.
   */
  public DbModelRepositoryConfiguration() {
  }

  /**
   * Always DB. It is written to JSON through this getter and skipped when read back, as the base
   * class annotation sets.
   */
  @Override
  public ModelDatasource getDatasource() {
    return ModelDatasource.DB;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getDataSourceId() {
    return dataSourceId;
  }

  public void setDataSourceId(String dataSourceId) {
    this.dataSourceId = dataSourceId;
  }

  public String getJdbcUrl() {
    return jdbcUrl;
  }

  public void setJdbcUrl(String jdbcUrl) {
    this.jdbcUrl = jdbcUrl;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getKeystoreAlias() {
    return keystoreAlias;
  }

  public void setKeystoreAlias(String keystoreAlias) {
    this.keystoreAlias = keystoreAlias;
  }
}
