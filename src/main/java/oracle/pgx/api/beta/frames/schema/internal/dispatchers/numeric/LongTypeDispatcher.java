/*
 * Function from LongType to R, NumericTypeDispatcher's second branch, tested after IntegerType.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.numeric.LongType;

public interface LongTypeDispatcher<R> extends Function<LongType, R> {
}
