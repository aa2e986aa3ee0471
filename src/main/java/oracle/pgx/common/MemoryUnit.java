package oracle.pgx.common;

/**
 * Units of memory sizes, each a power of 1024 of the one before.
 */
public enum MemoryUnit {
  BYTE(1L),
  KILOBYTE(1L << 10),
  MEGABYTE(1L << 20),
  GIGABYTE(1L << 30),
  TERABYTE(1L << 40);

  private final long bytes;

  MemoryUnit(long bytes) {
    this.bytes = bytes;
  }

  /**
   * Converts an amount of this unit to whole megabytes, rounding down.
   */
  public long toMegabytes(long amount) {
    // For example, 3000 KILOBYTE gives 2, and 3 GIGABYTE gives 3072. Amounts beyond the long range
    // wrap without error.
    return bytes >= MEGABYTE.bytes ? amount * (bytes / MEGABYTE.bytes) : amount / (MEGABYTE.bytes / bytes);
  }
}
