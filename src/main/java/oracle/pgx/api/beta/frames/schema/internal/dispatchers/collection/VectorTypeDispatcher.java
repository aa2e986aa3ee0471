/*
 * Dispatches a VectorType on its element type, routing integer, long, float and double elements to
 * four separate handlers. Each handler is called with the element type rather than the vector.
 * dispatcher builds an anonymous DefaultVectorTypeDispatcher whose overrides forward to the
 * supplied handlers through DataTypeDispatcher.applyType, and dispatch builds one and applies it
 * once. The result can serve as the vector handler given to CollectionTypeDispatcher.dispatcher. A
 * missing handler, a null element type or any other element type ends in
 * DataTypeDispatcher.throwNoDispatcherForType.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.collection;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.DataType;
import oracle.pgx.api.beta.frames.schema.datatypes.collection.VectorType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.DoubleType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.FloatType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.IntegerType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.LongType;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.DataTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric.DoubleTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric.FloatTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric.IntegerTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric.LongTypeDispatcher;

@FunctionalInterface
public interface VectorTypeDispatcher<R> extends Function<VectorType, R> {

    /**
     * Any handler may be null, for example when a caller supports only floating-point vectors. The
     * built dispatcher then throws only for vectors whose elements need the missing handler.
     */
    static <R> VectorTypeDispatcher<R> dispatcher(IntegerTypeDispatcher<R> integerTypeDispatcher,
                                                  LongTypeDispatcher<R> longTypeDispatcher,
                                                  FloatTypeDispatcher<R> floatTypeDispatcher,
                                                  DoubleTypeDispatcher<R> doubleTypeDispatcher) {
        return new DefaultVectorTypeDispatcher<R>() {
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

    static <R> R dispatch(IntegerTypeDispatcher<R> integerTypeDispatcher,
                          LongTypeDispatcher<R> longTypeDispatcher,
                          FloatTypeDispatcher<R> floatTypeDispatcher,
                          DoubleTypeDispatcher<R> doubleTypeDispatcher,
                          VectorType dataType) {
        // Allocates a dispatcher per call; hold one from dispatcher to dispatch many vectors with
        // the same handlers.
        return dispatcher(
            integerTypeDispatcher,
            longTypeDispatcher,
            floatTypeDispatcher,
            doubleTypeDispatcher
        ).apply(dataType);
    }

    interface DefaultVectorTypeDispatcher<R> extends VectorTypeDispatcher<R> {

        @Override
        default R apply(VectorType dataType) {
            // Example: a vector of DoubleType fails the three earlier checks and calls
            // applyDoubleType with the DoubleType; if doubleTypeDispatcher was null, the exception
            // carries that DoubleType. A null VectorType throws NullPointerException here.
            DataType valueType = dataType.getValueType();
            if (valueType instanceof IntegerType) {
                return DataTypeDispatcher.applyType(this::applyIntegerType, (IntegerType) valueType);
            } else if (valueType instanceof LongType) {
                return DataTypeDispatcher.applyType(this::applyLongType, (LongType) valueType);
            } else if (valueType instanceof FloatType) {
                return DataTypeDispatcher.applyType(this::applyFloatType, (FloatType) valueType);
            } else if (valueType instanceof DoubleType) {
                return DataTypeDispatcher.applyType(this::applyDoubleType, (DoubleType) valueType);
            } else {
                // Any other element type, such as BooleanType or StringType, is reported with the
                // VectorType itself rather than its element type.
                return DataTypeDispatcher.throwNoDispatcherForType(dataType);
            }
        }

        /**
         * Used when an implementation of this nested interface does not override it; the anonymous
         * class from dispatcher overrides all four.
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
