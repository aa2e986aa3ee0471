/*
 * Narrows a CollectionType to set or vector and hands it to the matching handler, using the same
 * pattern, applyType helper and error as DataTypeDispatcher. dispatcher wraps two handlers, which
 * may themselves be built by SetTypeDispatcher and VectorTypeDispatcher. Its result can be passed
 * as the collection handler to DataTypeDispatcher.dispatcher.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.collection;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.collection.CollectionType;
import oracle.pgx.api.beta.frames.schema.datatypes.collection.SetType;
import oracle.pgx.api.beta.frames.schema.datatypes.collection.VectorType;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.DataTypeDispatcher;

@FunctionalInterface
public interface CollectionTypeDispatcher<R> extends Function<CollectionType, R> {

    static <R> CollectionTypeDispatcher<R> dispatcher(SetTypeDispatcher<R> setTypeDispatcher, VectorTypeDispatcher<R> vectorTypeDispatcher) {
        return new DefaultCollectionTypeDispatcher<R>() {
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

    static <R> R dispatch(SetTypeDispatcher<R> setTypeDispatcher,
                          VectorTypeDispatcher<R> vectorTypeDispatcher,
                          CollectionType dataType) {
        // Creates a new dispatcher per call; reuse one from dispatcher when handling many types.
        return dispatcher(setTypeDispatcher, vectorTypeDispatcher).apply(dataType);
    }

    interface DefaultCollectionTypeDispatcher<R> extends CollectionTypeDispatcher<R> {

        @Override
        default R apply(CollectionType dataType) {
            // Unlike the set and vector dispatchers, this one passes on the collection itself, not
            // its value type. A collection that is neither a set nor a vector, or a null one,
            // throws with that collection.
            if (dataType instanceof SetType) {
                return DataTypeDispatcher.applyType(this::applySetType, (SetType) dataType);
            } else if (dataType instanceof VectorType) {
                return DataTypeDispatcher.applyType(this::applyVectorType, (VectorType) dataType);
            } else {
                return DataTypeDispatcher.throwNoDispatcherForType(dataType);
            }
        }

        default R applySetType(SetType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }

        default R applyVectorType(VectorType type) {
            return DataTypeDispatcher.throwNoDispatcherForType(type);
        }

    }

}
