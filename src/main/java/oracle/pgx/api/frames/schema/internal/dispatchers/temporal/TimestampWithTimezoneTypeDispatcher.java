/*
 * Function mapping a TimestampWithTimezoneType to R; used as TemporalTypeDispatcher's zoned
 * timestamp branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.temporal.TimestampWithTimezoneType;

public interface TimestampWithTimezoneTypeDispatcher<R>
    extends Function<TimestampWithTimezoneType, R> {}
