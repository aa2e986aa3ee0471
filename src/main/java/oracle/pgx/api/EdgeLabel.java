package oracle.pgx.api;

/**
 * Special type of edge property, whose value is used to identify the
 * edge label.
 *
 */
public class EdgeLabel extends EdgeProperty<String> {
    public EdgeLabel(PgxGraph graph, oracle.pgx.api.internal.Property pr) {
        // The true flag marks this property as the label property.
        super(graph, pr, true);
    }

    @Override
    public String toString() {
        return toString(
                entry("graph", getGraph().getName())
        );
    }
}
