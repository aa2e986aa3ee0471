/*
 * Function mapping a TimestampType to R; used as TemporalTypeDispatcher's timestamp branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.temporal.TimestampType;

public interface TimestampTypeDispatcher<R> extends Function<TimestampType, R> {}
