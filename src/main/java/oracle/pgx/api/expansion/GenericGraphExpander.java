package oracle.pgx.api.expansion;

import java.util.function.Function;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.annotation.BetaApi;
import oracle.pgx.api.expansion.internal.GraphExpansionConfig;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.PartitionedGraphConfig;

@BetaApi
public class GenericGraphExpander extends AbstractGraphExpander<GenericGraphExpander> {

    public GenericGraphExpander(PartitionedGraphConfig graphConfig, PgxSession session,
                                Function<GraphExpansionConfig, PgxFuture<PgxGraph>> expansionFunction) {
        super(graphConfig, session, expansionFunction);
    }

    @Override
    protected GenericGraphExpander getThis() {
        return this;
    }

    @Override
    protected PgxFuture<GraphExpansionConfig> buildExpansionConfig(String newGraphName, boolean asSnapshot) {
        // Always throws. Because expand* call this directly, the exception is thrown synchronously
        // rather than through a future.
        throw new IllegalStateException(ErrorMessages.getMessage("GRAPH_EXPANSION_CONFIG_INCOMPLETE"));
    }

    /**
     * Indicates to the expander that a pgql query should be executed in order to expand the graph
     *
     * @return a specialized expander to write a PGQL query to be executed
     */
    public PgqlViewGraphExpander withPgql() {
        // The new expander shares graphConfig, session and expansionFunction. Merge strategies and
        // withConfig set here are not carried over.
        return new PgqlViewGraphExpander(graphConfig, session, expansionFunction);
    }

}
