/*
 * Request body that carries the settings of a graph mutation as separate JSON fields and converts
 * them to and from a MutationStrategy. initMutationStrategy copies a strategy's getters into the
 * fields before sending. createMutationStrategy rebuilds a strategy from the fields once they have
 * been read back. Both methods must handle the same seven fields, or a setting is lost on the way.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Collection;
import java.util.Map;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.mutations.EdgeStrategy;
import oracle.pgx.common.mutations.MutationStrategy;

public class MutateGraphRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public Collection<PgxId> vertexPropIds;

  @JsonInclude
  public Collection<PgxId> edgePropIds;

  @JsonInclude
  public Map<String, String> edgeLabelMapping;

  @JsonInclude
  public boolean inPlace;

  @JsonInclude
  public String newGraphName;

  @JsonInclude
  public boolean noTrivialVertices;

  /**
   * EdgeStrategyDeserializer controls how this field's JSON becomes an EdgeStrategy.
   */
  @JsonDeserialize(using = EdgeStrategyDeserializer.class)
  @JsonInclude
  public EdgeStrategy edgeStrategy;

  public MutationStrategy createMutationStrategy() {
    // Argument order must match the MutationStrategy constructor: edgeLabelMapping is passed last
    // even though it is declared third.
    return new MutationStrategy(
        vertexPropIds,
        edgePropIds,
        inPlace,
        newGraphName,
        noTrivialVertices,
        edgeStrategy,
        edgeLabelMapping);
  }

  /**
   * Every field is overwritten, so no earlier value survives this call.
   */
  public void initMutationStrategy(MutationStrategy mutationStrategy) {
    this.vertexPropIds = mutationStrategy.getVertexPropIds();
    this.edgePropIds = mutationStrategy.getEdgePropIds();
    this.inPlace = mutationStrategy.isInPlace();
    this.newGraphName = mutationStrategy.getNewGraphName();
    this.noTrivialVertices = mutationStrategy.isNoTrivialVertices();
    this.edgeStrategy = mutationStrategy.getEdgeStrategy();
    this.edgeLabelMapping = mutationStrategy.getEdgeLabelMapping();
  }
}
