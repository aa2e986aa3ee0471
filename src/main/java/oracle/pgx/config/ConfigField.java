package oracle.pgx.config;

import java.util.Collections;
import java.util.List;

/**
 * A field of a configuration: its key and aliases, value type, whether it is required, its default
 * and how its value is read (array, path, sensitive, hidden).
 */
public interface ConfigField {

  /** The main key of the field. */
  String toKey();

  List<String> getKeyAliases();

  /** Aliases whose single value stands for a list holding only that value. */
  default List<String> getSingletonListKeyAliases() {
    return Collections.emptyList();
  }

  Class<?> getType();

  boolean isRequired();

  Object getDefaultVal();

  boolean isArray();

  boolean isPath();

  boolean isSensitive();

  boolean isHidden();

  /**
   * Returns the default of a field: the system property {@code <fileName>.<key>} (for example
   * {@code client.json.prefetch_size}) when it is set, else the factory default.
   *
   * @param fileName       the name of the configuration file the field belongs to
   * @param field          the field
   * @param factoryDefault the default used when none is set
   * @return the default value
   */
  default Object getDefault(String fileName, ConfigField field, Object factoryDefault) {
    String override = System.getProperty(fileName + "." + field.toKey());
    if (override == null) {
      return factoryDefault;
    }
    return ConfigParser.convert(field.getType(), override, field, null);
  }
}
