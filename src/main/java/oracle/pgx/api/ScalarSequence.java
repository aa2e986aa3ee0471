/*
 * Concrete scalar collection fixed to the SEQUENCE collection type. All its collection behaviour
 * is inherited from ScalarCollection.
 */
package oracle.pgx.api;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.PropertyType;

/**
 * A sequence of scalar values.
 *
 * @param <E> scalar sequence type
 */
public class ScalarSequence<E> extends ScalarCollection<E> {

    ScalarSequence(PgxSession session, PgxId collectionId, String collectionName, PropertyType contentType) {
        super(session, collectionId, collectionName, CollectionType.SEQUENCE, contentType);
    }

    /**
     * The derived collection keeps this sequence's session and content type and takes only the new
     * id and name.
     */
    @Override
    protected ScalarCollection<E> createCollection(PgxId collectionId, String name) {
        return new ScalarSequence<E>(getSession(), collectionId, name, getContentType());
    }
}
