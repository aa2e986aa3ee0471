package oracle.pgx.api.frames.schema.internal.dispatchers;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.BooleanType;

/**
 * Dispatcher for BooleanType.
 *
 * @param <R> Return type of the {@link BooleanTypeDispatcher#apply(Object)} method.
 */
public interface BooleanTypeDispatcher<R> extends Function<BooleanType, R> { }
