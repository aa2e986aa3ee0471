/*
 * Function mapping a TimeType to R; used as TemporalTypeDispatcher's time branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.temporal.TimeType;

public interface TimeTypeDispatcher<R> extends Function<TimeType, R> {}
