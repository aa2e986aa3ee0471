/*
 * Jackson binding for the JSON version record of a partitioned graph. The record has two objects,
 * vertex_providers and edge_providers, each mapping a string key to an SCN. The same property
 * names serve reading through the creator and writing through the getters.
 */
package oracle.pgx.api.internal.synchronizer;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * JSON representation for the data source version of a partitioned graph
 */
public final class PartitionedDataSourceVersion {

  private final Map<String, Long> vertexProviders;
  private final Map<String, Long> edgeProviders;

  @JsonCreator
  public PartitionedDataSourceVersion(
      @JsonProperty("vertex_providers") Map<String, Long> vertexProviders,
      @JsonProperty("edge_providers") Map<String, Long> edgeProviders) {
    this.edgeProviders = edgeProviders;
    this.vertexProviders = vertexProviders;
  }

  @JsonProperty("vertex_providers")
  public Map<String, Long> getVertexProviders() {
    return vertexProviders;
  }

  @JsonProperty("edge_providers")
  public Map<String, Long> getEdgeProviders() {
    return edgeProviders;
  }
}
