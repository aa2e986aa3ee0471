/*
 * Binds argument values for one prepared PGQL query while still exposing every expander call
 * through the proxy base. withArg writes into the same builder object that the expander keeps in
 * its prepared-query list, so the bound arguments are read when the expansion config is built.
 */
package oracle.pgx.api.expansion;

import oracle.pgx.api.subgraph.PreparedPgqlQueryBuilder;
import oracle.pgx.api.subgraph.internal.PreparedPgqlQueryBuilderImpl;
import oracle.pgx.common.types.QueryArgumentType;

public class PreparedPgViewPgqlQuery extends PgqlPgViewGraphExpanderProxy implements PreparedPgqlQueryBuilder<PreparedPgViewPgqlQuery> {

    private final PreparedPgqlQueryBuilderImpl queryBuilder;

    PreparedPgViewPgqlQuery(PgqlViewGraphExpander expander, PreparedPgqlQueryBuilderImpl queryBuilder) {
        super(expander);
        this.queryBuilder = queryBuilder;
    }

    @Override
    public PreparedPgViewPgqlQuery withArg(int position, QueryArgumentType type, Object value) {
        this.queryBuilder.withArg(position, type, value);
        return this;
    }

}
