/*
 * Fluent builder for loading CSV data into a frame. Each setter writes into one shared
 * FileEntityProviderConfigBuilder, and loadAsync adds the URIs, builds the config and starts the
 * load. The builder starts in CSV format with keys turned off.
 */
package oracle.pgx.api.beta.frames;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.FileEntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.ProviderFormat;

/**
 * CSV frame reader builder
 */
public class PgxCsvFrameReader extends PgxFrameReader<PgxCsvFrameReader> {

  protected final FileEntityProviderConfigBuilder configBuilder;

  public PgxCsvFrameReader(PgxSession session, Core core) {
    super(session, core);
    this.configBuilder = new FileEntityProviderConfigBuilder(ProviderFormat.CSV);
    // Frames loaded this way are set up without key columns.
    this.configBuilder.setHasKeys(false);
  }

  @Override
  protected PgxCsvFrameReader getThis() {
    return this;
  }

  @Override
  public PgxCsvFrameReader name(String frameName) {
    this.configBuilder.setName(frameName);
    return this;
  }

  @Override
  protected PgxCsvFrameReader withVectorColumn(String columnName, PropertyType type, int dimension,
      Object defaultValue) {
    this.configBuilder.addVectorProperty(columnName, type, dimension, defaultValue);
    return this;
  }

  @Override
  protected void clearColumns() {
    // Removes every property added so far, vector columns included.
    this.configBuilder.clearProperties();
  }

  /**
   * The column delimiter character
   *
   * @param separator a character
   * @return the same frame reader
   */
  public PgxCsvFrameReader separator(char separator) {
    // The single char is stored as a one-character string, for example ';' becomes ";".
    this.configBuilder.setSeparator(Character.toString(separator));
    return this;
  }

  @Override
  public PgxFuture<PgxFrame> loadAsync(String... uris) {
    // setUris changes the shared builder, so the name, columns and separator set earlier carry
    // over to each later loadAsync call.
    final FileEntityProviderConfig config = (FileEntityProviderConfig) this.configBuilder.setUris(uris).build();
    return triggerLoadAsync(config);
  }
}
