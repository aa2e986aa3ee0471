/*
 * Contract for fetchers that turn flashback query results into delta changes, working from a whole
 * graph, from one provider, or from one prepared query factory.
 */
package oracle.pgx.api.internal.synchronizer;

import oracle.pgx.api.PgxGraph;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.RdbmsEntityProviderConfig;

public interface EntityChangesFetcher {

    DeltaChangesBuilder fetchDeltaChanges(PgxGraph graph);

    DeltaChanges fetchProviderDelta(EntityProviderConfig provider, PgxGraph graph);

    DeltaChangesBuilder loadDeltaChanges(FlashbackQueryFactory factory, FlashbackParserConfig config);

    /**
     * Only RdbmsEntityProviderConfig instances count as relational.
     */
    default boolean isRdbmsProvider(EntityProviderConfig provider) {
        return provider instanceof RdbmsEntityProviderConfig;
    }
}
