/*
 * Function mapping a LongType to R; used as NumericTypeDispatcher's long branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.numeric;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.numeric.LongType;

public interface LongTypeDispatcher<R> extends Function<LongType, R> {}
