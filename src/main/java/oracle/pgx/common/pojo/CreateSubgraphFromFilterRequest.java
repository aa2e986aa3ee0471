/*
 * Mutation request carrying the GraphFilter that selects the subgraph; the filter is read through
 * GraphFilterDeserializer instead of default bean binding.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import oracle.pgx.api.filter.GraphFilter;

public class CreateSubgraphFromFilterRequest extends MutateRequest {
  /**
   * The filter used to create the subgraph
   */
  @JsonDeserialize(using = GraphFilterDeserializer.class)
  @JsonInclude
  public GraphFilter graphFilter;

}
