package oracle.pgx.api.filter;

/**
 * Root of the graph filters. Filters are sent to the engine as JSON through their getters and read
 * back by {@code GraphFilterDeserializer}, which picks the class from {@link #getType()}.
 */
public abstract class GraphFilter {

  /**
   * Set once by each subclass constructor and never changed, so the deserializer can rely on it to
   * pick the class.
   */
  private final FilterType type;

  protected GraphFilter(FilterType type) {
    this.type = type;
  }

  public FilterType getType() {
    return type;
  }
}
