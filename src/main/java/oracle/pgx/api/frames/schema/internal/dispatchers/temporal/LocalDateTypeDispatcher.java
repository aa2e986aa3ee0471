/*
 * Function mapping a LocalDateType to R; used as TemporalTypeDispatcher's date branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.temporal.LocalDateType;

public interface LocalDateTypeDispatcher<R> extends Function<LocalDateType, R> {}
