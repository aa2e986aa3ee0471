/*
 * Declares the positional argument setter, returning the builder's own type B so calls chain.
 */
package oracle.pgx.api.subgraph.internal;

import oracle.pgx.api.subgraph.PreparedPgqlQueryBuilder;
import oracle.pgx.common.types.QueryArgumentType;

public interface PreparedQueryBuilder<B extends PreparedPgqlQueryBuilder<B>> {

  B withArg(int position, QueryArgumentType type, Object value);

}
