package oracle.pgx.api;

import java.util.Set;

/**
 * This class stores vertices labels extracted from the data loading configuration.
 *
 * @param <ID>
 *          the type of vertex ID
 */
public class VertexLabels<ID> extends VertexProperty<ID, Set<String>> {
  /**
   * Creates a new vertex labels instance based on a property proxy.
   *
   * @param graph
   *          the PGX graph
   * @param property
   *          server-side property representation
   */
  public VertexLabels(PgxGraph graph, oracle.pgx.api.internal.Property property) {
    // The true flag marks this property as the label property rather than an ordinary vertex
    // property.
    super(graph, property, true);
  }

  @Override
  public String toString() {
    // Only the graph name is printed, not the label values themselves.
    return toString(entry("graph", getGraph().getName()));
  }
}
