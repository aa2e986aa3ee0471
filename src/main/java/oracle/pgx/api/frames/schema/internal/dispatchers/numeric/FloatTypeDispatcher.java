/*
 * Function mapping a FloatType to R; used as NumericTypeDispatcher's float branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.numeric;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.numeric.FloatType;

public interface FloatTypeDispatcher<R> extends Function<FloatType, R> {}
