/*
 * Gathers the query text and argument configs in a raw map under the Field keys. When built, it
 * parses that map in strict mode with no parent path, so a built config goes through ConfigParser
 * like any parsed one.
 */
package oracle.pgx.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Builds a {@link PreparedQueryConfig}.
 */
public class PreparedQueryConfigBuilder {

  private final Map<String, Object> raw = new LinkedHashMap<>();

  public static PreparedQueryConfig buildPreparedQueryConfig(Consumer<PreparedQueryConfigBuilder> setup) {
    PreparedQueryConfigBuilder builder = new PreparedQueryConfigBuilder();
    setup.accept(builder);
    return builder.build();
  }

  public PreparedQueryConfigBuilder setQuery(String query) {
    raw.put(PreparedQueryConfig.Field.QUERY.toKey(), query);
    return this;
  }

  public PreparedQueryConfigBuilder setArguments(List<PreparedQueryArgumentConfig> arguments) {
    // Copies the list, so changes the caller makes to it after this call are not seen; a null list
    // fails here with NullPointerException.
    raw.put(PreparedQueryConfig.Field.ARGUMENTS.toKey(), new ArrayList<>(arguments));
    return this;
  }

  public PreparedQueryConfig build() {
    // A fresh copy per build keeps each built config apart from later edits of this builder, so
    // build can be called more than once.
    return PreparedQueryConfig.parse(new LinkedHashMap<>(raw), true, null);
  }
}
