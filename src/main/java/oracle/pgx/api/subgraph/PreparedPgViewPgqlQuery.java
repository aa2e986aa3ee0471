/*
 * Pairs the argument builder of one prepared PGQL query with the reader that created it. withArg
 * records each binding in the shared query builder and returns this query for further bindings,
 * while every reader method goes to that reader through the proxy base class.
 */
package oracle.pgx.api.subgraph;

import oracle.pgx.api.subgraph.internal.PreparedPgqlQueryBuilderImpl;
import oracle.pgx.common.types.QueryArgumentType;

/**
 * A prepared PGQL query for loading parts of the graph from a PG View.
 */
public class PreparedPgViewPgqlQuery extends PgViewSubgraphReaderProxy
        implements PreparedPgqlQueryBuilder<PreparedPgViewPgqlQuery> {

    private final PreparedPgqlQueryBuilderImpl queryBuilder;

    PreparedPgViewPgqlQuery(PgViewSubgraphReader reader,
            PreparedPgqlQueryBuilderImpl queryBuilder) {
        super(reader);
        this.queryBuilder = queryBuilder;
    }

    @Override
    public PreparedPgViewPgqlQuery withArg(int position, QueryArgumentType type, Object value) {
        queryBuilder.withArg(position, type, value);
        return this;
    }
}
