/*
 * Edge collection of kind SEQUENCE whose derived collections, built by createCollection, stay
 * sequences on the same graph.
 */
package oracle.pgx.api;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;

/**
 * Ordered sequence of edges.
 *
 */
public class EdgeSequence extends EdgeCollection {

    EdgeSequence(PgxGraph graph, PgxId collectionId, String collectionName) {
        super(graph, collectionId, collectionName, CollectionType.SEQUENCE);
    }

    /**
     * Wraps a new server-side collection id and name as another sequence.
     */
    @Override
    protected PgxCollection<PgxEdge, Long> createCollection(PgxId collectionId, String name) {
        return new EdgeSequence(getGraph(), collectionId, name);
    }
}
