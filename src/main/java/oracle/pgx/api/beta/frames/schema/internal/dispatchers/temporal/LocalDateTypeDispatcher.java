/*
 * Function from LocalDateType to R, the first branch TemporalTypeDispatcher tests with instanceof.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.temporal.LocalDateType;

public interface LocalDateTypeDispatcher<R> extends Function<LocalDateType, R> {
}
