/*
 * Function from DoubleType to R, the last branch NumericTypeDispatcher tests before its
 * no-dispatcher fallback.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.numeric.DoubleType;

public interface DoubleTypeDispatcher<R> extends Function<DoubleType, R> {
}
