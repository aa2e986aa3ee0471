/*
 * Function from a StringType to a result, used by DataTypeDispatcher and SetTypeDispatcher.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.StringType;

public interface StringTypeDispatcher<R> extends Function<StringType, R> {

}
