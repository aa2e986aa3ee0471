package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;

/**
 * POJO for a request to create a components instance from an existing Components property.
 */
public class CreateComponentsProxyRequest extends UnsafeHttpMethodRequest {
  /**
   * The {@link PgxId} of the graph associated with the components instance to create
   */
  @JsonInclude
  public PgxId graphId;

  /**
   * The {@link PgxId} of the components property instance on the graph
   */
  @JsonInclude
  public PgxId propId;

  /**
   * The number of components that the components instance contains
   */
  @JsonInclude
  public long numComponents;
}
