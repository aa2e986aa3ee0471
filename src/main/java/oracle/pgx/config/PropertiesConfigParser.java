/*
 * Turns flat string properties into the typed raw map that ConfigParser expects, then parses it.
 * For each property it looks up the field whose key or alias matches. Array fields become a list
 * split on commas and map fields are read as JSON. Everything else, including keys no field names,
 * stays a string and goes to ConfigParser unchanged.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads a configuration from {@link Properties}: each property is a key of the config, array values
 * are separated by commas and map values are written as JSON objects.
 */
public final class PropertiesConfigParser {

  private PropertiesConfigParser() {
  }

  public static <F extends Enum<F> & ConfigField> ParseResult<F> parse(Properties props, F[] fields,
      boolean strict) {
    Map<String, Object> raw = new LinkedHashMap<>();
    // Only string-valued entries are visited, including those from the Properties defaults; the
    // raw map keeps the property key as written, whether it is the key or an alias.
    for (String key : props.stringPropertyNames()) {
      String value = props.getProperty(key);
      Object converted = value;
      for (F field : fields) {
        if (field.toKey().equals(key) || field.getKeyAliases().contains(key)) {
          if (field.isArray()) {
            // Splits on commas and trims whitespace around them, so "a , b,c" gives [a, b, c]; an
            // empty value gives a one-element list holding an empty string.
            converted = Arrays.asList(value.split("\\s*,\\s*"));
          } else if (Map.class.isAssignableFrom(field.getType())) {
            converted = parseMap(key, value);
          }
          // Stops at the first matching field; an unmatched key keeps its string value.
          break;
        }
      }
      raw.put(key, converted);
    }
    return ConfigParser.parse(raw, fields, strict, null);
  }

  private static Map<String, Object> parseMap(String key, String value) {
    try {
      // Reads the value as UTF-8 bytes through ConfigParser.parseRaw; an IOException from it is
      // rethrown as IllegalArgumentException naming the property.
      return ConfigParser.parseRaw(new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8)));
    } catch (IOException e) {
      throw new IllegalArgumentException("property '" + key + "' is not a JSON object", e);
    }
  }
}
