package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.loaders.location.GraphLocation;

/**
 * Wrapper class for a request to describe a graph.
 */
public class DescribeGraphRequest extends UnsafeHttpMethodRequest {

  /**
   * Bound by Jackson with its default rules, since no custom deserializer is declared.
   */
  @JsonInclude
  public GraphLocation graphLocation;

}
