/*
 * Function mapping a DoubleType to R; used as NumericTypeDispatcher's double branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.numeric;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.numeric.DoubleType;

public interface DoubleTypeDispatcher<R> extends Function<DoubleType, R> {}
