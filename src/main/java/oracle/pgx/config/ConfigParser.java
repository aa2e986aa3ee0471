package oracle.pgx.config;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

/**
 * Reads configurations: JSON into a raw map, and a raw map into typed values of config fields.
 */
public final class ConfigParser {

  private static final ObjectMapper MAPPER = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);

  /** A URI scheme of two letters or more, so that Windows drive letters stay paths. */
  private static final Pattern URI_SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]+:.*");

  private ConfigParser() {
  }

  /**
   * Reads a JSON object into a map; an empty input gives an empty map.
   */
  public static Map<String, Object> parseRaw(InputStream is) throws IOException {
    byte[] bytes = is.readAllBytes();
    if (new String(bytes).trim().isEmpty()) {
      return new LinkedHashMap<>();
    }
    return MAPPER.readValue(bytes, new TypeReference<LinkedHashMap<String, Object>>() {
    });
  }

  public static <F extends Enum<F> & ConfigField> ParseResult<F> parse(Map<String, Object> raw, F[] fields,
      boolean strict, String parentPath) {
    return parse(raw, fields, strict, parentPath, false);
  }

  /**
   * Parses a raw map into the values of the given fields.
   *
   * @param raw               the raw values by key
   * @param fields            all fields of the config
   * @param strict            whether unknown keys are refused
   * @param parentPath        directory against which relative path values are resolved; may be null
   * @param parseHiddenValues whether hidden fields may be set
   * @return the values of all fields, and the fields that got their default
   * @throws IllegalArgumentException when a key is unknown (strict), a required field is missing or a
   *                                  value has the wrong type
   */
  public static <F extends Enum<F> & ConfigField> ParseResult<F> parse(Map<String, Object> raw, F[] fields,
      boolean strict, String parentPath, boolean parseHiddenValues) {
    if (fields.length == 0) {
      return new ParseResult<>(Collections.emptyMap(), Collections.emptySet());
    }
    Class<F> fieldClass = fields[0].getDeclaringClass();
    Map<F, Object> values = new EnumMap<>(fieldClass);
    for (Map.Entry<String, Object> entry : raw.entrySet()) {
      String key = entry.getKey();
      F field = null;
      boolean singleton = false;
      for (F f : fields) {
        if (f.toKey().equals(key) || f.getKeyAliases().contains(key)) {
          field = f;
        } else if (f.getSingletonListKeyAliases().contains(key)) {
          field = f;
          singleton = true;
        }
        if (field != null) {
          break;
        }
      }
      if (field == null || (field.isHidden() && !parseHiddenValues)) {
        if (strict) {
          throw new IllegalArgumentException("unknown configuration key '" + key + "'");
        }
        continue;
      }
      Object value = entry.getValue();
      if (value == null) {
        // a null value leaves the field at its default
        continue;
      }
      values.put(field, convertField(field, singleton ? Collections.singletonList(value) : value, strict, parentPath));
    }

    EnumSet<F> defaults = EnumSet.noneOf(fieldClass);
    for (F f : fields) {
      if (values.containsKey(f)) {
        continue;
      }
      if (f.isRequired()) {
        throw new IllegalArgumentException("required configuration field '" + f.toKey() + "' is missing");
      }
      values.put(f, f.getDefaultVal());
      defaults.add(f);
    }
    return new ParseResult<>(Collections.unmodifiableMap(values), Collections.unmodifiableSet(defaults));
  }

  private static Object convertField(ConfigField field, Object value, boolean strict, String parentPath) {
    if (value == null) {
      return null;
    }
    if (!field.isArray()) {
      return convert(field.getType(), value, field, strict, parentPath);
    }
    List<?> items = value instanceof List ? (List<?>) value : Collections.singletonList(value);
    List<Object> result = new ArrayList<>(items.size());
    for (Object item : items) {
      result.add(convert(field.getType(), item, field, strict, parentPath));
    }
    return Collections.unmodifiableList(result);
  }

  static Object convert(Class<?> type, Object value, ConfigField field, String parentPath) {
    return convert(type, value, field, true, parentPath);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object convert(Class<?> type, Object value, ConfigField field, boolean strict, String parentPath) {
    if (value == null) {
      return null;
    }
    if (field.isPath() && value instanceof String) {
      return resolvePath((String) value, parentPath);
    }
    if (type.isInstance(value) && !(value instanceof Map && AbstractConfig.class.isAssignableFrom(type))) {
      return value;
    }
    String text = value.toString();
    try {
      if (type == String.class) {
        if (value instanceof Map || value instanceof List) {
          throw badType(field, value);
        }
        return text;
      } else if (type == Integer.class || type == int.class) {
        return value instanceof Number ? Integer.valueOf(exactLong((Number) value, field).intValue())
            : Integer.valueOf(text.trim());
      } else if (type == Long.class || type == long.class) {
        return value instanceof Number ? exactLong((Number) value, field) : Long.valueOf(text.trim());
      } else if (type == Double.class || type == double.class) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text.trim());
      } else if (type == Float.class || type == float.class) {
        return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text.trim());
      } else if (type == Boolean.class || type == boolean.class) {
        if ("true".equalsIgnoreCase(text.trim()) || "false".equalsIgnoreCase(text.trim())) {
          return Boolean.valueOf(text.trim());
        }
        throw badType(field, value);
      } else if (type == Character.class || type == char.class) {
        if (text.length() != 1) {
          throw badType(field, value);
        }
        return text.charAt(0);
      } else if (type.isEnum()) {
        for (Object constant : type.getEnumConstants()) {
          if (((Enum) constant).name().equalsIgnoreCase(text) || constant.toString().equalsIgnoreCase(text)) {
            return constant;
          }
        }
        throw new IllegalArgumentException(
            "invalid value '" + text + "' for configuration field '" + field.toKey() + "'");
      } else if (AbstractConfig.class.isAssignableFrom(type) && value instanceof Map) {
        return parseNested(type, (Map<String, Object>) value, strict, parentPath);
      }
    } catch (NumberFormatException e) {
      throw badType(field, value);
    }
    throw badType(field, value);
  }

  private static Long exactLong(Number n, ConfigField field) {
    if (n.doubleValue() != Math.rint(n.doubleValue())) {
      throw badType(field, n);
    }
    return n.longValue();
  }

  /**
   * A nested config is read by the public static {@code parse(Map, boolean, String)} of its class.
   */
  private static Object parseNested(Class<?> type, Map<String, Object> raw, boolean strict, String parentPath) {
    try {
      Method parse = type.getMethod("parse", Map.class, boolean.class, String.class);
      if (!Modifier.isStatic(parse.getModifiers())) {
        throw new IllegalStateException(type.getName() + ".parse is not static");
      }
      return parse.invoke(null, raw, strict, parentPath);
    } catch (NoSuchMethodException | IllegalAccessException e) {
      throw new IllegalStateException("cannot parse nested config " + type.getName(), e);
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException) {
        throw (RuntimeException) e.getCause();
      }
      throw new IllegalArgumentException(e.getCause());
    }
  }

  private static IllegalArgumentException badType(ConfigField field, Object value) {
    return new IllegalArgumentException("configuration field '" + field.toKey() + "' expects a value of type "
        + field.getType().getSimpleName() + (field.isArray() ? "[]" : "") + ", got '" + value + "'");
  }

  /**
   * Resolves a relative path against the parent path; URIs with a scheme and absolute paths stay.
   */
  static String resolvePath(String path, String parentPath) {
    if (parentPath == null || URI_SCHEME.matcher(path).matches() || Paths.get(path).isAbsolute()) {
      return path;
    }
    return Paths.get(parentPath).resolve(path).toAbsolutePath().normalize().toString();
  }

  /**
   * The physical memory of this machine, when the platform reports it.
   */
  public static Optional<Long> getTotalPhysicalMemorySize() {
    OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
    if (os instanceof com.sun.management.OperatingSystemMXBean) {
      long size = ((com.sun.management.OperatingSystemMXBean) os).getTotalMemorySize();
      if (size > 0) {
        return Optional.of(size);
      }
    }
    return Optional.empty();
  }
}
