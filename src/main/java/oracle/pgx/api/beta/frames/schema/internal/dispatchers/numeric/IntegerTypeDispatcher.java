/*
 * Function from IntegerType to R, the first branch NumericTypeDispatcher tests with instanceof.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.numeric.IntegerType;

public interface IntegerTypeDispatcher<R> extends Function<IntegerType, R> {
}
