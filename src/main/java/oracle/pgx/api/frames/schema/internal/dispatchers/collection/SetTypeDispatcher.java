/*
 * Dispatches a SetType by its element type rather than by the set itself: apply reads getValueType
 * and hands that element type to a string handler or a long handler. The factory wraps the two
 * handlers in a DefaultSetTypeDispatcher whose hooks forward through DataTypeDispatcher.applyType.
 * A null handler therefore fails only when its element type is met.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.collection;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.DataType;
import oracle.pgx.api.frames.schema.datatypes.StringType;
import oracle.pgx.api.frames.schema.datatypes.collection.SetType;
import oracle.pgx.api.frames.schema.datatypes.numeric.LongType;
import oracle.pgx.api.frames.schema.internal.dispatchers.DataTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.StringTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.numeric.LongTypeDispatcher;

/**
 * Dispatcher for SetType.
 *
 * @param <R> Return type of the {@link SetTypeDispatcher#apply(Object)} method.
 */
@FunctionalInterface
public interface SetTypeDispatcher<R> extends Function<SetType, R> {
    static <R> SetTypeDispatcher<R> dispatcher(
        StringTypeDispatcher<R> stringTypeDispatcher,
        LongTypeDispatcher<R> longTypeDispatcher) {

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

    static <R> R dispatch(
        StringTypeDispatcher<R> stringTypeDispatcher,
        LongTypeDispatcher<R> longTypeDispatcher,
        SetType dataType) {

        return dispatcher(stringTypeDispatcher, longTypeDispatcher).apply(dataType);
    }

    interface DefaultSetTypeDispatcher<R> extends SetTypeDispatcher<R> {
        @Override
        default R apply(SetType dataType) {
            // The handlers receive only the element type, never the SetType. A null dataType fails
            // here with a NullPointerException before any check runs.
            DataType valueType = dataType.getValueType();
            if (valueType instanceof StringType) {
                return DataTypeDispatcher.applyType(this::applyStringType, (StringType) valueType);
            } else if (valueType instanceof LongType) {
                return DataTypeDispatcher.applyType(this::applyLongType, (LongType) valueType);
            }
            // Unlike the hooks, which report the element type, this error names the whole SetType.
            // For example, a set whose value type is neither a StringType nor a LongType lands
            // here.
            return DataTypeDispatcher.throwNoDispatcherForType(dataType);
        }

        default R applyStringType(StringType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }

        default R applyLongType(LongType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }
    }
}
