package oracle.pgx.config;

/**
 * Formats of the entity providers of partitioned graphs.
 */
public enum ProviderFormat {
  CSV(true),
  PGB(true),
  RDBMS(false);

  /**
   * Whether providers are read from files. RDBMS is the only format that is not.
   */
  private final boolean fileFormat;

  ProviderFormat(boolean fileFormat) {
    this.fileFormat = fileFormat;
  }

  public boolean isFileFormat() {
    return fileFormat;
  }

  /** The lower-case name, also used as file extension. */
  @Override
  public String toString() {
    return name().toLowerCase();
  }
}
