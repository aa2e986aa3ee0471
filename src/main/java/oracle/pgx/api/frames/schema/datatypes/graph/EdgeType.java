package oracle.pgx.api.frames.schema.datatypes.graph;

/**
 * Data type representing edges in the PGX Dataframe schema system.
 */
public final class EdgeType extends GraphEntityType {

    @Override
    public String simpleString() {
        // Graph entity name, matching PropertyType.EDGE in the property config mapping.
        return "edge";
    }
}
