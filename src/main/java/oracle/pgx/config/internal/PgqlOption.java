package oracle.pgx.config.internal;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * An option sent with a PGQL query: a name and a value.
 */
public final class PgqlOption {

  @JsonProperty
  private String name;
  @JsonProperty
  private Object value;

  private PgqlOption() {
  }

  public PgqlOption(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

  /**
   * Returns the options to send with a query: the given ones (none when null). This client adds no
   * options of its own, so the engine's defaults apply to the rest.
   */
  public static List<PgqlOption> getClientPgqlOptionsWithDefaults(List<PgqlOption> options) {
    return options == null ? new ArrayList<>() : new ArrayList<>(options);
  }
}
