package oracle.pgx.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The attributes of one config field (type, required flag, default, array/path/sensitive/hidden
 * flags, key aliases). The Field enums of the graph, provider and storing configs hold one each and
 * implement {@link ConfigField} through {@link Spec}.
 */
public final class FieldSpec {

  /**
   * A config field whose attributes are given by a {@link FieldSpec}; its key is the lower-case
   * constant name.
   */
  public interface Spec extends ConfigField {

    FieldSpec spec();

    @Override
    default String toKey() {
      return ((Enum<?>) this).name().toLowerCase(Locale.ROOT);
    }

    @Override
    default List<String> getKeyAliases() {
      return spec().aliases;
    }

    @Override
    default Class<?> getType() {
      return spec().type;
    }

    @Override
    default boolean isRequired() {
      return spec().required;
    }

    @Override
    default Object getDefaultVal() {
      return spec().defaultVal;
    }

    @Override
    default boolean isArray() {
      return spec().array;
    }

    @Override
    default boolean isPath() {
      return spec().path;
    }

    @Override
    default boolean isSensitive() {
      return spec().sensitive;
    }

    @Override
    default boolean isHidden() {
      return spec().hidden;
    }
  }

  private final Class<?> type;
  private boolean required;
  private Object defaultVal;
  private boolean array;
  private boolean path;
  private boolean sensitive;
  private boolean hidden;
  private List<String> aliases = Collections.emptyList();

  private FieldSpec(Class<?> type) {
    this.type = type;
  }

  public static FieldSpec of(Class<?> type) {
    return new FieldSpec(type);
  }

  /** A field of the given type with the given default. */
  public static FieldSpec of(Class<?> type, Object defaultVal) {
    FieldSpec spec = new FieldSpec(type);
    spec.defaultVal = defaultVal;
    return spec;
  }

  public FieldSpec required() {
    required = true;
    return this;
  }

  /** A list of values of the type; its default is the empty list. */
  public FieldSpec array() {
    array = true;
    defaultVal = Collections.emptyList();
    return this;
  }

  public FieldSpec path() {
    path = true;
    return this;
  }

  public FieldSpec sensitive() {
    sensitive = true;
    return this;
  }

  public FieldSpec hidden() {
    hidden = true;
    return this;
  }

  public FieldSpec aliases(String... keys) {
    aliases = Collections.unmodifiableList(Arrays.asList(keys));
    return this;
  }
}
