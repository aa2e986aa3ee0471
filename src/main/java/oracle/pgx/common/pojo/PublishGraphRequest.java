/*
 * Request body naming the vertex and edge property ids to publish with a graph.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Collection;

import oracle.pgx.common.PgxId;

/**
 * Encapsulates parameters to publish a graph
 */
public class PublishGraphRequest extends UnsafeHttpMethodRequest {
  @JsonInclude
  public Collection<PgxId> vertexPropIds;

  @JsonInclude
  public Collection<PgxId> edgePropIds;

  /**
   * Boxed, so null stays distinct from false.
   */
  @JsonInclude
  public Boolean withSnapshots;
}
