/*
 * Dispatches a SetType on the type of its elements rather than on the set itself: apply reads
 * getValueType and calls the string or long handler with that element type. dispatcher wraps the
 * two handlers into an anonymous DefaultSetTypeDispatcher. Its overrides forward through
 * DataTypeDispatcher.applyType, so a null handler throws only when its element type is met.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.collection;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.DataType;
import oracle.pgx.api.beta.frames.schema.datatypes.StringType;
import oracle.pgx.api.beta.frames.schema.datatypes.collection.SetType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.LongType;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.DataTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.StringTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric.LongTypeDispatcher;

@FunctionalInterface
public interface SetTypeDispatcher<R> extends Function<SetType, R> {

    static <R> SetTypeDispatcher<R> dispatcher(StringTypeDispatcher<R> stringTypeDispatcher, LongTypeDispatcher<R> longTypeDispatcher) {
        return new DefaultSetTypeDispatcher<R>() {

            @Override
            public R applyStringType(StringType type) {
                return DataTypeDispatcher.applyType(stringTypeDispatcher, type);
            }

            @Override
            public R applyLongType(LongType type) {
                return DataTypeDispatcher.applyType(longTypeDispatcher, type);
            }
        };
    }

    static <R> R dispatch(StringTypeDispatcher<R> stringTypeDispatcher,
                          LongTypeDispatcher<R> longTypeDispatcher,
                          SetType dataType) {
        return dispatcher(stringTypeDispatcher, longTypeDispatcher).apply(dataType);
    }

    interface DefaultSetTypeDispatcher<R> extends SetTypeDispatcher<R> {

        @Override
        default R apply(SetType dataType) {
            // Example: a set of LongType calls applyLongType with the LongType, not the SetType,
            // so the long handler never sees the set. A null SetType throws NullPointerException
            // here, before any check.
            DataType valueType = dataType.getValueType();
            if (valueType instanceof StringType) {
                return DataTypeDispatcher.applyType(this::applyStringType, (StringType) valueType);
            } else if (valueType instanceof LongType) {
                return DataTypeDispatcher.applyType(this::applyLongType, (LongType) valueType);
            } else {
                // An element type other than string or long, including a null one, is reported
                // with the whole SetType rather than the element type.
                return DataTypeDispatcher.throwNoDispatcherForType(dataType);
            }
        }

        default R applyStringType(StringType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }

        default R applyLongType(LongType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }

    }

}
