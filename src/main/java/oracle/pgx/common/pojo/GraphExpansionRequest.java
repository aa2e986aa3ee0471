/*
 * Request body wrapping the single GraphExpansionConfig used for a graph expansion.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.api.expansion.internal.GraphExpansionConfig;

public class GraphExpansionRequest extends UnsafeHttpMethodRequest {
  @JsonInclude public GraphExpansionConfig expansionConfig;
}
