package oracle.pgx.common.mutations;

import java.util.Collection;
import java.util.Map;

import oracle.pgx.common.PgxId;

/**
 * How a graph is mutated (e.g. transposed, undirected, simplified): which vertex and edge
 * properties are kept, whether the graph is changed in place or copied under a new name, whether
 * vertices without edges are dropped, what happens to multi-edges and self edges, and how edge
 * labels are renamed.
 */
public class MutationStrategy {

  private final Collection<PgxId> vertexPropIds;
  private final Collection<PgxId> edgePropIds;
  private final boolean inPlace;
  /**
   * Stored independently of inPlace; nothing here checks that the two agree.
   */
  private final String newGraphName;
  private final boolean noTrivialVertices;
  private final EdgeStrategy edgeStrategy;
  private final Map<String, String> edgeLabelMapping;

  public MutationStrategy(Collection<PgxId> vertexPropIds, Collection<PgxId> edgePropIds, boolean inPlace,
      String newGraphName, boolean noTrivialVertices, EdgeStrategy edgeStrategy) {
    // Without a label mapping, edgeLabelMapping stays null.
    this(vertexPropIds, edgePropIds, inPlace, newGraphName, noTrivialVertices, edgeStrategy, null);
  }

  public MutationStrategy(Collection<PgxId> vertexPropIds, Collection<PgxId> edgePropIds, boolean inPlace,
      String newGraphName, boolean noTrivialVertices, EdgeStrategy edgeStrategy,
      Map<String, String> edgeLabelMapping) {
    // Collections and the map are stored as given, without copies or null checks, and the getters
    // return the same objects.
    this.vertexPropIds = vertexPropIds;
    this.edgePropIds = edgePropIds;
    this.inPlace = inPlace;
    this.newGraphName = newGraphName;
    this.noTrivialVertices = noTrivialVertices;
    this.edgeStrategy = edgeStrategy;
    this.edgeLabelMapping = edgeLabelMapping;
  }

  public Collection<PgxId> getVertexPropIds() {
    return vertexPropIds;
  }

  public Collection<PgxId> getEdgePropIds() {
    return edgePropIds;
  }

  public boolean isInPlace() {
    return inPlace;
  }

  public String getNewGraphName() {
    return newGraphName;
  }

  public boolean isNoTrivialVertices() {
    return noTrivialVertices;
  }

  public EdgeStrategy getEdgeStrategy() {
    return edgeStrategy;
  }

  public Map<String, String> getEdgeLabelMapping() {
    return edgeLabelMapping;
  }
}
