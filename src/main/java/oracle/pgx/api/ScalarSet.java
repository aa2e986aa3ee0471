/*
 * Concrete scalar collection fixed to the SET collection type. All its behaviour comes from
 * ScalarCollection.
 */
package oracle.pgx.api;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.PropertyType;

/**
 * A set of scalar values.
 *
 * @param <E> scalar set type
 */
public class ScalarSet<E> extends ScalarCollection<E> {

    ScalarSet(PgxSession session, PgxId collectionId, String collectionName, PropertyType contentType) {
        super(session, collectionId, collectionName, CollectionType.SET, contentType);
    }

    /**
     * New sets built from this one reuse its session and content type, taking only the given id
     * and name.
     */
    @Override
    protected ScalarCollection<E> createCollection(PgxId collectionId, String name) {
        return new ScalarSet<E>(getSession(), collectionId, name, getContentType());
    }
}
