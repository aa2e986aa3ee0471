/*
 * Function from TimeWithTimezoneType to R, the last branch TemporalTypeDispatcher tests before its
 * no-dispatcher fallback.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimeWithTimezoneType;

public interface TimeWithTimezoneTypeDispatcher<R> extends Function<TimeWithTimezoneType, R> {
}
