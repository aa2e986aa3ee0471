/*
 * Function from TimestampType to R, TemporalTypeDispatcher's second branch, tested right after
 * LocalDateType.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimestampType;

public interface TimestampTypeDispatcher<R> extends Function<TimestampType, R> {
}
