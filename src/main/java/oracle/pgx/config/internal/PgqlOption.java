package oracle.pgx.config.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * An option sent with a PGQL query.
 */
public final class PgqlOption {

  /**
   * Returns the options to send with a query: the given ones (none when null). This client adds no
   * options of its own, so the engine's defaults apply to the rest.
   */
  public static List<PgqlOption> getClientPgqlOptionsWithDefaults(List<PgqlOption> options) {
    // Always a new list, so the caller may change it without touching the list passed in.
    return options == null ? new ArrayList<>() : new ArrayList<>(options);
  }
}
