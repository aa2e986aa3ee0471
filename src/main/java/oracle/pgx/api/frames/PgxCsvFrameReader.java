package oracle.pgx.api.frames;

import java.util.Arrays;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.AbstractEntityProviderConfigBuilder;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.ProviderFormat;
import oracle.pgx.loaders.location.FileEntityProviderLocation;

/**
 * Builds a CSV provider config that is passed to the load together with a file location of the
 * given URIs.
 */
public class PgxCsvFrameReader extends PgxFrameReader<PgxCsvFrameReader> {

  protected final FileEntityProviderConfigBuilder configBuilder;

  public PgxCsvFrameReader(
      PgxSession session, Core core,
      Supplier<String> keystorePathSupplier,
      Supplier<char[]> keystorePasswordSupplier
  ) {
    super(session, core, keystorePathSupplier, keystorePasswordSupplier);
    configBuilder = new FileEntityProviderConfigBuilder(ProviderFormat.CSV);
    // Frames are loaded as plain rows, so no key column is expected.
    configBuilder.setHasKeys(false);
  }

  @Override
  protected PgxCsvFrameReader getThis() {
    return this;
  }

  /**
   * Sets the name of the frame to be created.
   *
   * @param frameName the name of the frame to be loaded
   *
   * @return the reader object
   */
  @Override

  public PgxCsvFrameReader name(String frameName) {
    configBuilder.setName(frameName);
    return this;
  }

  @Override
  protected PgxCsvFrameReader withVectorColumn(String columnName, PropertyType type, int dimension,
      Object defaultValue) {
    configBuilder.addVectorProperty(columnName, type, dimension, defaultValue);
    return this;
  }

  @Override
  protected void clearColumns() {
    configBuilder.clearProperties();
  }

  /**
   * Sets the CSV frame value separator character.
   *
   * For example:
   *
   * <pre>
   * reader.separator(';');
   * </pre>
   *
   * @param separator the separator character
   *
   * @return the reader object
   */
  public PgxCsvFrameReader separator(char separator) {
    // The builder takes the separator as a string, so the char is converted to a one-character
    // string.
    configBuilder.setSeparator(Character.toString(separator));
    return this;
  }

  /**
   * Asynchronously loads the frame from the CSV format.
   *
   * @param uris the URIs of the files to load
   * @return a future of the loaded frame
   */
  @Override
  public PgxFuture<PgxFrame> loadAsync(String... uris) {
    FileEntityProviderLocation location =
        new FileEntityProviderLocation(Arrays.asList(uris), EntityType.ROW, ProviderFormat.CSV);
    // URIs go both into the location and into the config so the two agree.
    configBuilder.setUris(uris);
    return triggerLoadAsync(location, configBuilder);
  }
}
