/*
 * Function mapping an IntegerType to R; used as NumericTypeDispatcher's integer branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.numeric;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.numeric.IntegerType;

public interface IntegerTypeDispatcher<R> extends Function<IntegerType, R> {}
