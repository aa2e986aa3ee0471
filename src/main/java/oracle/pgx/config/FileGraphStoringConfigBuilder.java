/*
 * Collects storing options into a raw map keyed by the lower-case names of
 * FileGraphStoringConfig.Field; build parses a copy of that map strictly with no parent path. Keys
 * left unset take the defaults of their fields: one partition and first partition index 1, with
 * every other field null.
 */
package oracle.pgx.config;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.pgx.config.FileGraphStoringConfig.Field;

/**
 * Builds a {@link FileGraphStoringConfig}.
 */
public class FileGraphStoringConfigBuilder {

  /**
   * Insertion-ordered, so a setter called twice keeps its last value.
   */
  private final Map<String, Object> raw = new LinkedHashMap<>();

  public FileGraphStoringConfigBuilder() {
  }

  public FileGraphStoringConfigBuilder(String basePath) {
    setBasePath(basePath);
  }

  private FileGraphStoringConfigBuilder set(Field field, Object value) {
    // Keys come from the field itself, so they always match the keys FileGraphStoringConfig
    // parses.
    raw.put(field.toKey(), value);
    return this;
  }

  public FileGraphStoringConfigBuilder setBasePath(String basePath) {
    return set(Field.BASE_PATH, basePath);
  }

  public FileGraphStoringConfigBuilder setNumPartitions(Integer numPartitions) {
    // A null here counts as unset, because ConfigParser skips null values and the default of 1
    // then applies.
    return set(Field.NUM_PARTITIONS, numPartitions);
  }

  public FileGraphStoringConfigBuilder setInitialPartitionIndex(int initialPartitionIndex) {
    return set(Field.INITIAL_PARTITION_INDEX, initialPartitionIndex);
  }

  public FileGraphStoringConfigBuilder setVertexExtension(String extension) {
    return set(Field.VERTEX_EXTENSION, extension);
  }

  public FileGraphStoringConfigBuilder setEdgeExtension(String extension) {
    return set(Field.EDGE_EXTENSION, extension);
  }

  public FileGraphStoringConfigBuilder setRowExtension(String extension) {
    return set(Field.ROW_EXTENSION, extension);
  }

  public FileGraphStoringConfigBuilder setDelimiter(char delimiter) {
    // The char is stored boxed as a Character, which the DELIMITER field accepts as it is.
    return set(Field.DELIMITER, delimiter);
  }

  public FileGraphStoringConfig build() {
    // Parsing a copy means later setters do not reach the map given to a config that was already
    // built.
    return FileGraphStoringConfig.parse(new LinkedHashMap<>(raw), true, null);
  }
}
