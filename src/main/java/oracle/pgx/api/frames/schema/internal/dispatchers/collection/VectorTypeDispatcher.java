/*
 * Dispatches a VectorType by its element type: apply reads getValueType and sends it to one of
 * four handlers, for integer, long, float or double elements. The static dispatcher wraps the four
 * handlers in a DefaultVectorTypeDispatcher whose hooks forward through
 * DataTypeDispatcher.applyType, and dispatch builds such a dispatcher and applies it in one call.
 * Only the element type reaches a handler, so a handler cannot read anything else from the vector.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.collection;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.DataType;
import oracle.pgx.api.frames.schema.datatypes.collection.VectorType;
import oracle.pgx.api.frames.schema.datatypes.numeric.DoubleType;
import oracle.pgx.api.frames.schema.datatypes.numeric.FloatType;
import oracle.pgx.api.frames.schema.datatypes.numeric.IntegerType;
import oracle.pgx.api.frames.schema.datatypes.numeric.LongType;
import oracle.pgx.api.frames.schema.internal.dispatchers.DataTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.numeric.DoubleTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.numeric.FloatTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.numeric.IntegerTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.numeric.LongTypeDispatcher;

/**
 * Dispatcher for VectorType.
 *
 * @param <R> Return type of the {@link VectorTypeDispatcher#apply(Object)} method.
 */
@FunctionalInterface
public interface VectorTypeDispatcher<R> extends Function<VectorType, R> {
    /**
     * No argument is checked here. For example, passing null for floatTypeDispatcher still yields
     * a dispatcher that works for integer, long and double vectors; only a vector whose element
     * type is a FloatType raises IllegalArgumentException.
     */
    static <R> VectorTypeDispatcher<R> dispatcher(
        IntegerTypeDispatcher<R> integerTypeDispatcher,
        LongTypeDispatcher<R> longTypeDispatcher,
        FloatTypeDispatcher<R> floatTypeDispatcher,
        DoubleTypeDispatcher<R> doubleTypeDispatcher) {

        return new VectorTypeDispatcher.DefaultVectorTypeDispatcher<R>() {
            @Override
            public R applyIntegerType(IntegerType type) {
                return DataTypeDispatcher.applyType(integerTypeDispatcher, type);
            }

            @Override
            public R applyLongType(LongType type) {
                return DataTypeDispatcher.applyType(longTypeDispatcher, type);
            }

            @Override
            public R applyFloatType(FloatType type) {
                return DataTypeDispatcher.applyType(floatTypeDispatcher, type);
            }

            @Override
            public R applyDoubleType(DoubleType type) {
                return DataTypeDispatcher.applyType(doubleTypeDispatcher, type);
            }
        };
    }

    static <R> R dispatch(
        IntegerTypeDispatcher<R> integerTypeDispatcher,
        LongTypeDispatcher<R> longTypeDispatcher,
        FloatTypeDispatcher<R> floatTypeDispatcher,
        DoubleTypeDispatcher<R> doubleTypeDispatcher,
        VectorType dataType) {

        // Builds a new dispatcher on every call and discards it after a single apply.
        return dispatcher(integerTypeDispatcher, longTypeDispatcher, floatTypeDispatcher, doubleTypeDispatcher)
                .apply(dataType);
    }

    interface DefaultVectorTypeDispatcher<R> extends VectorTypeDispatcher<R> {
        @Override
        default R apply(VectorType dataType) {
            // A null dataType throws NullPointerException here. The checks then run in the order
            // integer, long, float, double and stop at the first match.
            DataType valueType = dataType.getValueType();
            if (valueType instanceof IntegerType) {
                return DataTypeDispatcher.applyType(this::applyIntegerType, (IntegerType) valueType);
            } else if (valueType instanceof LongType) {
                return DataTypeDispatcher.applyType(this::applyLongType, (LongType) valueType);
            } else if (valueType instanceof FloatType) {
                return DataTypeDispatcher.applyType(this::applyFloatType, (FloatType) valueType);
            } else if (valueType instanceof DoubleType) {
                return DataTypeDispatcher.applyType(this::applyDoubleType, (DoubleType) valueType);
            }
            // An element type outside the four numeric kinds ends here, and the error names the
            // VectorType rather than its element type.
            return DataTypeDispatcher.throwNoDispatcherForType(dataType);
        }

        /**
         * Each default hook rejects its element type, so an implementation of
         * DefaultVectorTypeDispatcher overrides only the element types it supports.
         */
        default R applyIntegerType(IntegerType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }

        default R applyLongType(LongType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }

        default R applyFloatType(FloatType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }

        default R applyDoubleType(DoubleType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }
    }
}
