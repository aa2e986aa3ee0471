package oracle.pgx.api.filter;

/**
 * A graph filter restricted to the paths between a source and a destination vertex.
 */
public class PathFindingFilter extends GraphFilter {

  private final GraphFilter graphFilter;
  /**
   * Vertices are kept as plain objects in whatever form the caller gives; the constructor checks
   * none of the three values.
   */
  private final Object sourceVertex;
  private final Object destinationVertex;

  public PathFindingFilter(GraphFilter graphFilter, Object sourceVertex, Object destinationVertex) {
    super(FilterType.PATH_FINDING);
    this.graphFilter = graphFilter;
    this.sourceVertex = sourceVertex;
    this.destinationVertex = destinationVertex;
  }

  public GraphFilter getGraphFilter() {
    return graphFilter;
  }

  public Object getSourceVertex() {
    return sourceVertex;
  }

  public Object getDestinationVertex() {
    return destinationVertex;
  }
}
