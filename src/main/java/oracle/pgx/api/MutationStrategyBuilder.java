/*
 * Collects the settings for mutating a graph and hands them to a subclass, whose build() turns
 * them into a MutationStrategy. The constructor starts the kept-property lists with the id of each
 * vertex and edge property of the graph, and the set and drop methods then change those lists.
 * Each setter returns getThis(), so calls chain on the concrete builder type. Subclasses check
 * edge property ids against the kept list and the edge label through assertEdgePropertyExists.
 */
package oracle.pgx.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutionException;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.mutations.MutationStrategy;
import oracle.pgx.common.util.ErrorMessages;

/**
 * Abstract class to configure how a graph will be mutated.
 *
 * @see MergingStrategyBuilder
 */
@SuppressWarnings("unchecked")
public abstract class MutationStrategyBuilder<B extends MutationStrategyBuilder<B>> {

  protected final PgxGraph graph;
  protected boolean noTrivialVertices = false;
  protected boolean inPlace = false;
  /**
   * By default multi-edges and self edges are removed and trivial vertices are kept, until the
   * matching setter changes this.
   */
  protected boolean noMultiEdges = true;
  protected boolean noSelfEdges = true;
  protected String newGraphName;
  protected Collection<PgxId> keptEdgeProperties;
  protected Collection<PgxId> keptVertexProperties;
  protected PgxId edgeLabelId;

  MutationStrategyBuilder(PgxGraph graph) throws ExecutionException, InterruptedException {
    this.graph = graph;
    this.keptEdgeProperties = new ArrayList<>();
    graph.getEdgeProperties().forEach(edgeProperty -> keptEdgeProperties.add(edgeProperty.getPropertyId()));
    this.keptVertexProperties = new ArrayList<>();
    graph.getVertexProperties().forEach(vertexProperty -> keptVertexProperties.add(vertexProperty.getPropertyId()));
    try {
      EdgeLabel edgeLabel = graph.getEdgeLabel();
      this.edgeLabelId = edgeLabel.getPropertyId();
    } catch (Exception e) {
      // When getEdgeLabel throws any exception, edgeLabelId stays null, so only ids in
      // keptEdgeProperties pass assertEdgePropertyExists.
      edgeLabelId = null;
    }
  }

  protected final B getThis() {
    // The unchecked cast holds when B is the concrete subclass itself, as in
    // MergingStrategyBuilder extends MutationStrategyBuilder<MergingStrategyBuilder>.
    return (B) this;
  }

  public B setNewGraphName(String newGraphName) {
    this.newGraphName = newGraphName;
    return getThis();
  }

  public B setCopyMode(PgxGraph.Mode mode) {
    // Any mode other than MUTATE_IN_PLACE leaves inPlace false, so the mutation yields a new
    // graph.
    this.inPlace = mode == PgxGraph.Mode.MUTATE_IN_PLACE;
    return getThis();
  }

  public B setTrivialVertices(PgxGraph.TrivialVertices trivialVertices) {
    this.noTrivialVertices = trivialVertices == PgxGraph.TrivialVertices.REMOVE_TRIVIAL_VERTICES;
    return getThis();
  }

  public B setSelfEdges(PgxGraph.SelfEdges selfEdges) {
    this.noSelfEdges = selfEdges == PgxGraph.SelfEdges.REMOVE_SELF_EDGES;
    return getThis();
  }

  public B setMultiEdges(PgxGraph.MultiEdges multiEdges) {
    this.noMultiEdges = multiEdges == PgxGraph.MultiEdges.REMOVE_MULTI_EDGES;
    return getThis();
  }

  public B setKeptVertexProperties(Collection<VertexProperty<?, ?>> propsToKeep) {
    // Replaces the list rather than adding to it, so an empty collection keeps no vertex
    // properties.
    this.keptVertexProperties.clear();
    propsToKeep.forEach(prop -> this.keptVertexProperties.add(prop.getPropertyId()));
    return getThis();
  }

  public B setKeptEdgeProperties(Collection<EdgeProperty<?>> propsToKeep) {
    this.keptEdgeProperties.clear();
    propsToKeep.forEach(prop -> this.keptEdgeProperties.add(prop.getPropertyId()));
    return getThis();
  }

  public B dropVertexProperty(VertexProperty<?, ?> vertexProperty) {
    // Dropping an id that is not in the list leaves the list unchanged.
    this.keptVertexProperties.remove(vertexProperty.getPropertyId());
    return getThis();
  }

  public B dropEdgeProperty(EdgeProperty<?> edgeProperty) {
    this.keptEdgeProperties.remove(edgeProperty.getPropertyId());
    return getThis();
  }

  public B dropVertexProperties(Collection<VertexProperty<?, ?>> vertexProperties) {
    vertexProperties.forEach(vertexProperty -> this.keptVertexProperties.remove(vertexProperty.getPropertyId()));
    return getThis();
  }

  public B dropEdgeProperties(Collection<EdgeProperty<?>> edgeProperties) {
    edgeProperties.forEach(edgeProperty -> this.keptEdgeProperties.remove(edgeProperty.getPropertyId()));
    return getThis();
  }

  public abstract MutationStrategy build() throws ExecutionException, InterruptedException;

  protected void assertEdgePropertyExists(PgxId propertyId) {
    // The edge label id is accepted even though it is never in the kept list, while a dropped edge
    // property fails here.
    if (!propertyId.equals(edgeLabelId)
        && !keptEdgeProperties.contains(propertyId)) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("PROPERTY_NOT_FOUND", new Object[] {propertyId}));
    }
  }

}
