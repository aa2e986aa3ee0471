/*
 * Function from a BooleanType to a result, the boolean branch of DataTypeDispatcher.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.BooleanType;

public interface BooleanTypeDispatcher<R> extends Function<BooleanType, R> { }
