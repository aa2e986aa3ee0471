/*
 * Function from TimeType to R, TemporalTypeDispatcher's fourth branch, tested after both timestamp
 * kinds.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimeType;

public interface TimeTypeDispatcher<R> extends Function<TimeType, R> {
}
