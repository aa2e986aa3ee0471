/*
 * Routes a CollectionType to a set handler or a vector handler according to its runtime class,
 * using the same pattern as DataTypeDispatcher. dispatcher wraps the two handlers in a
 * DefaultCollectionTypeDispatcher; its apply chooses the hook, and its hooks forward through
 * DataTypeDispatcher.applyType. The whole collection type is passed on, and choosing by element
 * type is left to the set and vector dispatchers.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.collection;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.collection.CollectionType;
import oracle.pgx.api.frames.schema.datatypes.collection.SetType;
import oracle.pgx.api.frames.schema.datatypes.collection.VectorType;
import oracle.pgx.api.frames.schema.internal.dispatchers.DataTypeDispatcher;

/**
 * Dispatcher for CollectionType.
 *
 * @param <R> Return type of the {@link CollectionTypeDispatcher#apply(Object)} method.
 */
@FunctionalInterface
public interface CollectionTypeDispatcher<R> extends Function<CollectionType, R> {
    static <R> CollectionTypeDispatcher<R> dispatcher(
        SetTypeDispatcher<R> setTypeDispatcher,
        VectorTypeDispatcher<R> vectorTypeDispatcher) {

        // A null setTypeDispatcher or vectorTypeDispatcher is accepted here and raises
        // IllegalArgumentException only when a collection of that kind is applied.
        return new CollectionTypeDispatcher.DefaultCollectionTypeDispatcher<R>() {
            @Override
            public R applySetType(SetType type) {
                return DataTypeDispatcher.applyType(setTypeDispatcher, type);
            }

            @Override
            public R applyVectorType(VectorType type) {
                return DataTypeDispatcher.applyType(vectorTypeDispatcher, type);
            }
        };
    }

    static <R> R dispatch(
        SetTypeDispatcher<R> setTypeDispatcher,
        VectorTypeDispatcher<R> vectorTypeDispatcher,
        CollectionType dataType) {

        return dispatcher(setTypeDispatcher, vectorTypeDispatcher).apply(dataType);
    }

    interface DefaultCollectionTypeDispatcher<R> extends CollectionTypeDispatcher<R> {
        @Override
        default R apply(CollectionType dataType) {
            if (dataType instanceof SetType) {
                return DataTypeDispatcher.applyType(this::applySetType, (SetType) dataType);
            } else if (dataType instanceof VectorType) {
                return DataTypeDispatcher.applyType(this::applyVectorType, (VectorType) dataType);
            }
            // Any other CollectionType subtype, or a null dataType, ends here with the
            // unsupported-type error.
            return DataTypeDispatcher.throwNoDispatcherForType(dataType);
        }

        default R applySetType(SetType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }

        default R applyVectorType(VectorType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }
    }
}
