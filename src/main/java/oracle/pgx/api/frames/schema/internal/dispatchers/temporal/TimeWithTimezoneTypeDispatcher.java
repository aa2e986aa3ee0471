/*
 * Function mapping a TimeWithTimezoneType to R; used as TemporalTypeDispatcher's zoned time
 * branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.temporal.TimeWithTimezoneType;

public interface TimeWithTimezoneTypeDispatcher<R> extends Function<TimeWithTimezoneType, R> {}
