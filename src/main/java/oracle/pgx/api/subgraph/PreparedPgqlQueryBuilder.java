package oracle.pgx.api.subgraph;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;

import oracle.pgx.api.subgraph.internal.PreparedQueryBuilder;
import oracle.pgx.common.types.QueryArgumentType;

/**
 * Builds a prepared PGQL query. This type is subclassed by each Subgraph API builder supporting
 * prepared
 * PGQL queries.
 */
public interface PreparedPgqlQueryBuilder<B extends PreparedPgqlQueryBuilder<B>>
        extends PreparedQueryBuilder<B> {

    /**
     * Adds a boolean argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withBooleanArg(int position, boolean value) {
        // Each typed helper just fixes the QueryArgumentType; the primitive value is boxed before
        // being passed to withArg.
        return withArg(position, QueryArgumentType.BOOLEAN, value);
    }

    /**
     * Adds a double argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withDoubleArg(int position, double value) {
        return withArg(position, QueryArgumentType.DOUBLE, value);
    }

    /**
     * Adds a float argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withFloatArg(int position, float value) {
        return withArg(position, QueryArgumentType.FLOAT, value);
    }

    /**
     * Adds an integer argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withIntegerArg(int position, int value) {
        return withArg(position, QueryArgumentType.INTEGER, value);
    }

    /**
     * Adds a long argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withLongArg(int position, long value) {
        return withArg(position, QueryArgumentType.LONG, value);
    }

    /**
     * Adds a string argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withStringArg(int position, String value) {
        // A null value is passed on to withArg unchanged.
        return withArg(position, QueryArgumentType.STRING, value);
    }

    /**
     * Adds a date argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withDateArg(int position, LocalDate value) {
        // Dates use LOCAL_DATE, not a plain date type name, so the value carries no time or zone.
        return withArg(position, QueryArgumentType.LOCAL_DATE, value);
    }

    /**
     * Adds a time argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withTimeArg(int position, LocalTime value) {
        return withArg(position, QueryArgumentType.TIME, value);
    }

    /**
     * Adds a time with timezone argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withTimeWithTimezoneArg(int position, OffsetTime value) {
        // Offset types keep their zone offset, unlike the local time and timestamp helpers.
        return withArg(position, QueryArgumentType.TIME_WITH_TIMEZONE, value);
    }

    /**
     * Adds a timestamp argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withTimestampArg(int position, LocalDateTime value) {
        return withArg(position, QueryArgumentType.TIMESTAMP, value);
    }

    /**
     * Adds a timestamp with timezone argument to the query.
     * 
     * @param position the position of the query parameter to bind the given value to,
     *     starting at 1
     * @param value the value to bind
     * @return the builder itself, for method chaining
     */
    default B withTimestampWithTimezoneArg(int position, OffsetDateTime value) {
        return withArg(position, QueryArgumentType.TIMESTAMP_WITH_TIMEZONE, value);
    }
}
