/*
 * Edge collection of kind SET whose derived collections, built by createCollection, stay sets on
 * the same graph.
 */
package oracle.pgx.api;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;

/**
 * Unordered set of edges without duplicates.
 *
 */
public class EdgeSet extends EdgeCollection {
    /**
     * Package-private, so only code in this package can create sets.
     */
    EdgeSet(PgxGraph graph, PgxId collectionId, String collectionName) {
        super(graph, collectionId, collectionName, CollectionType.SET);
    }

    @Override
    protected PgxCollection<PgxEdge, Long> createCollection(PgxId collectionId, String name) {
        return new EdgeSet(getGraph(), collectionId, name);
    }
}
