package oracle.pgx.api.subgraph;

import java.util.function.Function;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.annotation.BetaApi;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.NotImplementedException;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.GraphConfig;

/**
 * Generic subgraph reader.
 */
@BetaApi
public class GenericSubgraphReader extends AbstractSubgraphReader<GenericSubgraphReader> {

    /**
     * Entry point that only chooses the data source; it cannot load by itself.
     */
    public GenericSubgraphReader(PgxSession session, Core core,
            Function<GraphConfig, PgxFuture<PgxGraph>> readFunction) {
        super(session, core, readFunction);
    }

    @Override
    protected GenericSubgraphReader getThis() {
        return this;
    }

    @Override
    public PgxFuture<PgxGraph> loadAsync() {
        // No source is chosen yet, so the format cannot be detected and loading always fails here.
        throw new NotImplementedException(ErrorMessages.getMessage("FRAME_FORMAT_AUTODETECTION_NOT_SUPPORTED"));
    }

    /**
     * Create a new subgraph reader from a PG View
     * @param viewName the name of the PG View
     * @return a subgraph reader for the PG View
     */
    public PgViewSubgraphReader fromPgView(String viewName) {
        // The new reader shares this reader's session, core and read function but has its own
        // settings.
        return new PgViewSubgraphReader(session, core, viewName, readFunction);
    }
}
