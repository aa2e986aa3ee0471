package oracle.pgx.api.beta.frames;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.FileEntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.FileGraphStoringConfig;
import oracle.pgx.config.FileGraphStoringConfigBuilder;
import oracle.pgx.config.ProviderFormat;

/**
 * CSV frame storer builder
 */
public class PgxCsvFrameStorer extends PgxFrameStorer<PgxCsvFrameStorer> {

  protected final FileEntityProviderConfigBuilder configBuilder;

  /**
   * Kept as a char next to the builder's string form because the partitioned storing config takes
   * a char delimiter.
   */
  protected char separator = ',';

  /**
   * null means no partitioning: the frame is stored to the given URIs as they are.
   */
  protected Integer numPartitions = null;

  protected String partitionExtension = "csv";

  public PgxCsvFrameStorer(PgxSession session, Core core, PgxFrame frame) {
    super(session, core, frame);
    this.configBuilder = new FileEntityProviderConfigBuilder(ProviderFormat.CSV);
    this.configBuilder.setHasKeys(false);
  }

  @Override
  protected PgxCsvFrameStorer getThis() {
    return this;
  }

  @Override
  public PgxCsvFrameStorer name(String frameName) {
    this.configBuilder.setName(frameName);
    return this;
  }

  /**
   * The column delimiter character
   *
   * <p>Default value: ','
   *
   * @param separator a character
   * @return the same frame storer
   */
  public PgxCsvFrameStorer separator(char separator) {
    this.configBuilder.setSeparator(Character.toString(separator));
    this.separator = separator;
    return this;
  }

  /**
   * The number of partitions the csv files will be partitioned into
   *
   * <p>
   * If this setting is specified, then it is expected that URIs specified in the store method will
   * contain only 1 element. This element will be treated as a base path for files to be created,
   * with {@link #partitionExtension} as the file extension.
   *
   * @param numPartitions positive number of partitions to store frame data into
   * @return the same frame storer
   */
  public PgxCsvFrameStorer partitions(int numPartitions) {
    this.numPartitions = numPartitions;
    return this;
  }

  /**
   * File extension of the partition files created when partitions are set
   *
   * <p>
   * Default value: 'csv'
   * </p>
   *
   * @see #partitions(int)
   *
   * @param fileExtension filename extension for partition files
   * @return the same frame storer
   */
  public PgxCsvFrameStorer partitionExtension(String fileExtension) {
    this.partitionExtension = fileExtension;
    return this;
  }

  @Override
  protected PgxCsvFrameStorer withVectorColumn(String columnName, PropertyType type, int dimension,
      Object defaultValue) {
    this.configBuilder.addVectorProperty(columnName, type, dimension, defaultValue);
    return this;
  }

  @Override
  public PgxFuture<Void> storeAsync(String... uris) {
    // The name is always overwritten with the frame's UID here, so a value set through name() does
    // not reach the built config.
    this.configBuilder.setUris(uris).setName(this.frame.getMetaData().getFrameUid().toString());
    if (this.numPartitions != null) {
      // The partition count is validated at store time, not in partitions(), so 0 or a negative
      // count fails only here with IllegalStateException.
      if (this.numPartitions < 1) {
        throw new IllegalStateException(ErrorMessages.getMessage("INVALID_STORE_NUM_PARTITIONS",
            this.numPartitions));
      }

      // With partitions set, the one URI acts as the base path for all partition files.
      if (uris.length != 1) {
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("INVALID_STORE_BASE_PATH_MULTIPLE_PARTITIONS", uris.length));
      }

      final FileGraphStoringConfig storingConfig = new FileGraphStoringConfigBuilder()
          .setBasePath(uris[0])
          .setNumPartitions(this.numPartitions)
          .setRowExtension(this.partitionExtension)
          .setDelimiter(this.separator)
          .build();

      this.configBuilder.setStoring(storingConfig);
    }

    final FileEntityProviderConfig config = (FileEntityProviderConfig) this.configBuilder.build();
    return triggerStoreAsync(config);
  }
}
