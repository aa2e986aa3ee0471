package oracle.pgx.api.frames.schema.internal.dispatchers;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.StringType;

/**
 * Dispatcher for StringType.
 *
 * @param <R> Return type of the {@link StringTypeDispatcher#apply(Object)} method.
 */
public interface StringTypeDispatcher<R> extends Function<StringType, R> { }
