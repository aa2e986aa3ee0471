package oracle.pgx.api.frames;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.FileGraphStoringConfig;
import oracle.pgx.config.FileGraphStoringConfigBuilder;
import oracle.pgx.config.ProviderFormat;

/**
 * Separator and partition extension are also kept in fields because the partitioned storing config
 * is built from them at store time.
 */
public class PgxCsvFrameStorer extends PgxFrameStorer<PgxCsvFrameStorer> {

  protected final FileEntityProviderConfigBuilder configBuilder;
  /**
   * Default separator and extension, used by the partitioned storing config when separator or
   * partitionExtension was never called.
   */
  protected char separator = ',';
  protected Integer numPartitions = null;
  protected String partitionExtension = "csv";

  public PgxCsvFrameStorer(PgxSession session, Core core, PgxFrame frame) {
    super(session, core, frame, null, null);
    configBuilder = new FileEntityProviderConfigBuilder(ProviderFormat.CSV);
    configBuilder.setHasKeys(false);
  }

  @Override
  protected PgxCsvFrameStorer getThis() {
    return this;
  }

  /**
   * Sets the name of the frame to be stored.
   *
   * @param frameName the name of the frame to be stored
   *
   * @return the creator object
   */
  @Override
  public PgxCsvFrameStorer name(String frameName) {
    configBuilder.setName(frameName);
    return this;
  }

  /**
   * Sets the CSV frame value separator character.
   *
   * For example:
   *
   * <pre>
   * creator.separator(';');
   * </pre>
   *
   * @param separator the separator character
   *
   * @return the creator object
   */
  public PgxCsvFrameStorer separator(char separator) {
    configBuilder.setSeparator(Character.toString(separator));
    // Kept alongside the builder value so a partitioned store uses the same delimiter.
    this.separator = separator;
    return this;
  }

  /**
   * Sets the optional number of partitions that can be used to store the frame.
   * <p>
   * If set, the frame will be stored in this many partitions (files). The base path to use when
   * storing the frame must be given as the single URI argument to {@code storeAsync(String...)}.
   * If this configuration is set but no base path or more than one URI is given, a runtime error
   * will be thrown.
   * </p>
   * <p>
   * This is equivalent to setting the following properties:
   * <pre>
   *   storing.numPartitions={numPartitions}
   *   storing.rowExtension=csv
   *   storing.delimiter=,
   * </pre>
   *
   * @param numPartitions optional number of partitions
   *
   * @return the creator object with the given number of parts set.
   */
  public PgxCsvFrameStorer partitions(int numPartitions) {
    this.numPartitions = numPartitions;
    return this;
  }

  /**
   * Optional partition file extension, to be used in addition to {@link #partitions(int)}.
   *
   * @param fileExtension file extension
   *
   * @return the creator object with the given extension set
   */
  public PgxCsvFrameStorer partitionExtension(String fileExtension) {
    this.partitionExtension = fileExtension;
    return this;
  }

  @Override
  protected PgxCsvFrameStorer withVectorColumn(String columnName, PropertyType type, int dimension,
      Object defaultValue) {
    configBuilder.addVectorProperty(columnName, type, dimension, defaultValue);
    return this;
  }

  /**
   * Asynchronously stores the frame.
   *
   * @return a future that completes once the frame is stored
   */
  @Override
  public PgxFuture<Void> storeAsync(String... uris) {
    // The frame name is always overwritten with the frame UID, replacing any value set through
    // name().
    configBuilder.setUris(uris)
            .setName(frame.getMetaData().getFrameUid().toString());

    // Partitioned storing needs a positive partition count and exactly one base path URI;
    // otherwise it throws before anything is stored.
    if (numPartitions != null) {
      if (numPartitions < 1) {
        throw new IllegalStateException(ErrorMessages.getMessage("INVALID_STORE_NUM_PARTITIONS",
            numPartitions));
      }

      if (uris.length != 1) {
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("INVALID_STORE_BASE_PATH_MULTIPLE_PARTITIONS", uris.length));
      }

      FileGraphStoringConfig storingConfig = new FileGraphStoringConfigBuilder()
          .setBasePath(uris[0])
          .setNumPartitions(numPartitions)
          .setRowExtension(partitionExtension)
          .setDelimiter(separator)
          .build();

      configBuilder.setStoring(storingConfig);
    }

    return triggerStoreAsync(configBuilder.build());
  }

}
