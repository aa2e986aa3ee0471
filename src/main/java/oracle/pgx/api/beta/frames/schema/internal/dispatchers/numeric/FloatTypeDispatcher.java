/*
 * Function from FloatType to R, the third branch NumericTypeDispatcher tests, after IntegerType
 * and LongType.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.numeric.FloatType;

public interface FloatTypeDispatcher<R> extends Function<FloatType, R> {
}
