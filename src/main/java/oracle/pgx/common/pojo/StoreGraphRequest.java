/*
 * Graph config request with an overwrite flag and sets of vertex and edge provider names.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Set;

public class StoreGraphRequest extends GraphConfigRequest {
  @JsonInclude
  public boolean overwrite;

  @JsonInclude
  public Set<String> vertexProvidersToStore;

  @JsonInclude
  public Set<String> edgeProvidersToStore;
}
