/*
 * Routes a DataType to one of seven per-category handler functions, chosen by runtime instanceof
 * checks, and returns whatever the chosen handler returns. The static dispatcher method wraps the
 * seven handlers in an anonymous DefaultDataTypeDispatcher. Its apply picks the category, and its
 * overridden hooks forward to the matching handler through applyType. A null handler is noticed
 * only when a value of its category is dispatched, and that raises IllegalArgumentException with
 * the "UNSUPPORTED_DATATYPE" message. The collection dispatchers reuse applyType and
 * throwNoDispatcherForType, so each level fails the same way.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.BooleanType;
import oracle.pgx.api.frames.schema.datatypes.DataType;
import oracle.pgx.api.frames.schema.datatypes.StringType;
import oracle.pgx.api.frames.schema.datatypes.collection.CollectionType;
import oracle.pgx.api.frames.schema.datatypes.graph.GraphEntityType;
import oracle.pgx.api.frames.schema.datatypes.numeric.NumericType;
import oracle.pgx.api.frames.schema.datatypes.spatial.SpatialType;
import oracle.pgx.api.frames.schema.datatypes.temporal.TemporalType;
import oracle.pgx.api.frames.schema.internal.dispatchers.collection.CollectionTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.graph.GraphEntityTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.numeric.NumericTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.spatial.SpatialTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.temporal.TemporalTypeDispatcher;
import oracle.pgx.common.util.ErrorMessages;

/**
 * Dispatcher for DataType.
 *
 * @param <R> Return type of the {@link DataTypeDispatcher#apply(Object)} method.
 */
@FunctionalInterface
public interface DataTypeDispatcher<R> extends Function<DataType, R> {
    /**
     * Nothing is checked here, so a null handler is accepted and only fails when apply meets a
     * type of that category. Each call returns a new anonymous instance that captures the given
     * handlers.
     */
    static <R> DataTypeDispatcher<R> dispatcher(
        BooleanTypeDispatcher<R> booleanTypeDispatcher,
        StringTypeDispatcher<R> stringTypeDispatcher,
        NumericTypeDispatcher<R> numericTypeDispatcher,
        TemporalTypeDispatcher<R> temporalTypeDispatcher,
        CollectionTypeDispatcher<R> collectionTypeDispatcher,
        SpatialTypeDispatcher<R> spatialTypeDispatcher,
        GraphEntityTypeDispatcher<R> graphTypeDispatcher) {

        return new DataTypeDispatcher.DefaultDataTypeDispatcher<R>() {
            @Override
            public R applyBooleanType(BooleanType type) {
                // Each hook passes the captured handler itself rather than a method reference,
                // which lets applyType see a null handler and turn it into the unsupported-type
                // error.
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
     * One-shot form that builds a throwaway dispatcher and applies it to dataType at once. For
     * example, if numericTypeDispatcher is null and dataType is a NumericType, apply reaches
     * applyNumericType, applyType sees null, and an IllegalArgumentException is thrown.
     */
    static <R> R dispatch(
        BooleanTypeDispatcher<R> booleanTypeDispatcher,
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
            graphTypeDispatcher).apply(dataType);
    }

    /**
     * Declared to return any T so that callers can use it as a return expression in a method of
     * any result type; it never returns normally.
     */
    static <T> T throwNoDispatcherForType(DataType dataType) {
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("UNSUPPORTED_DATATYPE", new Object[]{dataType}));
    }

    /**
     * Null check shared by all dispatchers: a missing handler becomes the unsupported-type error
     * for the value it would have received, and otherwise the handler's result is returned
     * unchanged.
     */
    static  <R, D extends DataType> R applyType(Function<D, R> consumer, D dataType) {
        if (consumer == null) {
            return throwNoDispatcherForType(dataType);
        } else {
            return consumer.apply(dataType);
        }
    }

    /**
     * Supplies the category selection in apply and a throwing default for each hook, so an
     * implementation overrides only the hooks it supports.
     */
    interface DefaultDataTypeDispatcher<R> extends DataTypeDispatcher<R> {
        @Override
        default R apply(DataType dataType) {
            // The checks run top to bottom and the first match wins. Method references such as
            // this::applyBooleanType are never null, so here applyType always calls the hook.
            if (dataType instanceof BooleanType) {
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
            }

            // Reached for a DataType outside the seven categories and for a null dataType, because
            // instanceof is false for null.
            return throwNoDispatcherForType(dataType);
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
