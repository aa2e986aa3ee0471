/*
 * Function from TimestampWithTimezoneType to R, TemporalTypeDispatcher's third branch, tested
 * between the TimestampType and TimeType checks.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimestampWithTimezoneType;

public interface TimestampWithTimezoneTypeDispatcher<R> extends Function<TimestampWithTimezoneType, R> {
}
