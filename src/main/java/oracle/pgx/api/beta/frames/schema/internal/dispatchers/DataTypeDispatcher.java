/*
 * Routes a DataType to a handler by checking its runtime class against seven categories in a fixed
 * order, then calling the matching handler with the value cast to that category. dispatcher packs
 * seven handler functions into an anonymous DefaultDataTypeDispatcher. Its apply does the class
 * checks, and its applyX overrides forward to the supplied handlers through applyType. A
 * collection handler can itself be built by CollectionTypeDispatcher, so a type is narrowed one
 * level at a time. A category with no handler, whether passed as null or left unoverridden, ends
 * in throwNoDispatcherForType.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.BooleanType;
import oracle.pgx.api.beta.frames.schema.datatypes.DataType;
import oracle.pgx.api.beta.frames.schema.datatypes.StringType;
import oracle.pgx.api.beta.frames.schema.datatypes.collection.CollectionType;
import oracle.pgx.api.beta.frames.schema.datatypes.graph.GraphEntityType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.NumericType;
import oracle.pgx.api.beta.frames.schema.datatypes.spatial.SpatialType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TemporalType;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.collection.CollectionTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.graph.GraphEntityTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric.NumericTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.spatial.SpatialTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.temporal.TemporalTypeDispatcher;
import oracle.pgx.common.util.ErrorMessages;

@FunctionalInterface
public interface DataTypeDispatcher<R> extends Function<DataType, R> {

    /**
     * Any argument may be null: the dispatcher is still built, and the missing handler only fails
     * when a type of that category is dispatched. The returned object holds only the seven
     * handlers, so it can be reused for many calls.
     */
    static <R> DataTypeDispatcher<R> dispatcher(BooleanTypeDispatcher<R> booleanTypeDispatcher,
                                                StringTypeDispatcher<R> stringTypeDispatcher,
                                                NumericTypeDispatcher<R> numericTypeDispatcher,
                                                TemporalTypeDispatcher<R> temporalTypeDispatcher,
                                                CollectionTypeDispatcher<R> collectionTypeDispatcher,
                                                SpatialTypeDispatcher<R> spatialTypeDispatcher,
                                                GraphEntityTypeDispatcher<R> graphTypeDispatcher) {
        return new DefaultDataTypeDispatcher<R>() {
            @Override
            public R applyBooleanType(BooleanType type) {
                // Example: with booleanTypeDispatcher null, applying the result to a BooleanType
                // reaches applyType with a null function and throws an IllegalArgumentException
                // carrying that BooleanType.
                return applyType(booleanTypeDispatcher, type);
            }

            @Override
            public R applyStringType(StringType type) {
                return applyType(stringTypeDispatcher, type);
            }

            @Override
            public R applyNumericType(NumericType type) {
                return applyType(numericTypeDispatcher, type);
            }

            @Override
            public R applyTemporalType(TemporalType type) {
                return applyType(temporalTypeDispatcher, type);
            }

            @Override
            public R applyCollectionType(CollectionType type) {
                return applyType(collectionTypeDispatcher, type);
            }

            @Override
            public R applySpatialType(SpatialType type) {
                return applyType(spatialTypeDispatcher, type);
            }

            @Override
            public R applyGraphEntityType(GraphEntityType type) {
                return applyType(graphTypeDispatcher, type);
            }
        };
    }

    /**
     * Builds a fresh dispatcher on every call and uses it once; to dispatch many types with the
     * same handlers, call dispatcher once and keep the result.
     */
    static <R> R dispatch(BooleanTypeDispatcher<R> booleanTypeDispatcher,
                          StringTypeDispatcher<R> stringTypeDispatcher,
                          NumericTypeDispatcher<R> numericTypeDispatcher,
                          TemporalTypeDispatcher<R> temporalTypeDispatcher,
                          CollectionTypeDispatcher<R> collectionTypeDispatcher,
                          SpatialTypeDispatcher<R> spatialTypeDispatcher,
                          GraphEntityTypeDispatcher<R> graphTypeDispatcher,
                          DataType dataType) {
        return dispatcher(
            booleanTypeDispatcher,
            stringTypeDispatcher,
            numericTypeDispatcher,
            temporalTypeDispatcher,
            collectionTypeDispatcher,
            spatialTypeDispatcher,
            graphTypeDispatcher
        ).apply(dataType);
    }

    /**
     * Always throws; the generic return type lets any method write return
     * throwNoDispatcherForType(...) whatever its result type, so no dummy value is needed.
     */
    static <T> T throwNoDispatcherForType(DataType dataType) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_DATATYPE", dataType));
    }

    /**
     * A null function marks an unsupported case, so it raises the same IllegalArgumentException as
     * an unknown type instead of a NullPointerException. Otherwise the function's own result is
     * returned. The collection, set and vector dispatchers share this helper.
     */
    static <R, D extends DataType> R applyType(Function<D, R> consumer, D dataType) {
        if (consumer == null) {
            return throwNoDispatcherForType(dataType);
        }
        return consumer.apply(dataType);
    }

    /**
     * Implementations override only the applyX methods for the categories they handle; the rest
     * keep defaults that throw for that category.
     */
    interface DefaultDataTypeDispatcher<R> extends DataTypeDispatcher<R> {

        @Override
        default R apply(DataType dataType) {
            // Branches are tested top to bottom, so a value that is an instance of more than one
            // category goes to the first match. A null dataType matches none and reaches the else
            // branch.
            if (dataType instanceof BooleanType) {
                // The method reference is never null, so applyType only calls through here; its
                // null check matters in the anonymous overrides.
                return applyType(this::applyBooleanType, (BooleanType) dataType);
            } else if (dataType instanceof StringType) {
                return applyType(this::applyStringType, (StringType) dataType);
            } else if (dataType instanceof NumericType) {
                return applyType(this::applyNumericType, (NumericType) dataType);
            } else if (dataType instanceof TemporalType) {
                return applyType(this::applyTemporalType, (TemporalType) dataType);
            } else if (dataType instanceof CollectionType) {
                return applyType(this::applyCollectionType, (CollectionType) dataType);
            } else if (dataType instanceof SpatialType) {
                return applyType(this::applySpatialType, (SpatialType) dataType);
            } else if (dataType instanceof GraphEntityType) {
                return applyType(this::applyGraphEntityType, (GraphEntityType) dataType);
            } else {
                return throwNoDispatcherForType(dataType);
            }
        }

        default R applyBooleanType(BooleanType type) {
            return throwNoDispatcherForType(type);
        }

        default R applyStringType(StringType type) {
            return throwNoDispatcherForType(type);
        }

        default R applyNumericType(NumericType type) {
            return throwNoDispatcherForType(type);
        }

        default R applyTemporalType(TemporalType type) {
            return throwNoDispatcherForType(type);
        }

        default R applyCollectionType(CollectionType type) {
            return throwNoDispatcherForType(type);
        }

        default R applySpatialType(SpatialType type) {
            return throwNoDispatcherForType(type);
        }

        default R applyGraphEntityType(GraphEntityType type) {
            return throwNoDispatcherForType(type);
        }
    }
}
