/*
 * Collects typed, 1-based positional arguments for a fixed query string and packs them with the
 * query into a PreparedQueryConfig. withArg checks each argument, pads the shared arguments list
 * with null placeholders up to the requested slot and overwrites that slot, so positions may be
 * set in any order and setting one again replaces the earlier value. buildQueryWithArguments then
 * refuses to build while any slot up to the highest set position is still null.
 */
package oracle.pgx.api.subgraph.internal;

import java.util.ArrayList;
import java.util.Objects;

import oracle.pgx.api.subgraph.PreparedPgqlQueryBuilder;
import oracle.pgx.common.types.QueryArgumentType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.PreparedQueryArgumentConfig;
import oracle.pgx.config.PreparedQueryArgumentConfigBuilder;
import oracle.pgx.config.PreparedQueryConfig;
import oracle.pgx.config.PreparedQueryConfigBuilder;

public class PreparedPgqlQueryBuilderImpl implements PreparedPgqlQueryBuilder<PreparedPgqlQueryBuilderImpl> {

  /**
   * Slot i holds the argument for position i + 1; slots skipped over by withArg stay null until
   * set.
   */
  private final ArrayList<PreparedQueryArgumentConfig> arguments;
  private final String query;


  public PreparedPgqlQueryBuilderImpl(String query) {
    this.arguments = new ArrayList<>();
    this.query = Objects.requireNonNull(query);
  }

  @Override
  public PreparedPgqlQueryBuilderImpl withArg(int position, QueryArgumentType type, Object value) {
    if (position < 1) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("INVALID_ARGUMENT_POSITION", position));
    }
    ErrorMessages.requireNonNull(type, "type");
    ErrorMessages.requireNonNull(value, "value");

    // The value must be an instance of the class the argument type reports, so a mismatch is
    // rejected when the argument is added rather than when the query is built.
    if (!type.getTypeClass().isInstance(value)) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("UNEXPECTED_VALUE_TYPE", type.toKey(), value, value.getClass().getName()));
    }

    PreparedQueryArgumentConfig preparedQueryArgumentConfig = PreparedQueryArgumentConfigBuilder.buildPreparedQueryArgumentConfig(
        builder -> builder.setType(type).setValue(value));

    // Converts the 1-based position to a 0-based index: setting position 3 on an empty list grows
    // it to size 3, leaving nulls at indices 0 and 1.
    ensureArgumentCapacity(position - 1);

    // set, not add, so a repeated position overwrites its slot instead of shifting later
    // arguments.
    arguments.set(position - 1, preparedQueryArgumentConfig);

    return this;
  }

  /**
   * Returns the final prepared query with the provided arguments. The build method requires a complete arguments list:
   * every argument position up to the highest one set must have a value, otherwise an exception is thrown.
   *
   * @return a pgql query with its arguments
   */
  public PreparedQueryConfig buildQueryWithArguments() {
    for (int i = 0; i < arguments.size(); i++) {
      PreparedQueryArgumentConfig arg = arguments.get(i);
      // A gap fails here, and the message names the 1-based position, for example "argument 2" for
      // index 1.
      ErrorMessages.requireNonNull(arg, "argument " + (i + 1));
    }
    return PreparedQueryConfigBuilder.buildPreparedQueryConfig(builder -> builder.setQuery(query).setArguments(arguments));
  }

  private void ensureArgumentCapacity(int index) {
    if (arguments.size() < index + 1) {
      arguments.ensureCapacity(index + 1);
      // Adds nulls until size equals index + 1: with size 1 and index 3 this adds 3 fillers.
      int fillersToAdd = 1 + index - arguments.size();
      for (int i = 0; i < fillersToAdd; i++) {
        arguments.add(null);
      }
    }
  }

}
