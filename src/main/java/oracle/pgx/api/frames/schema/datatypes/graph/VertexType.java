package oracle.pgx.api.frames.schema.datatypes.graph;

/**
 * Data type representing vertices in the PGX Dataframe schema system.
 */
public final class VertexType extends GraphEntityType {

    @Override
    public String simpleString() {
        // Graph entity name, matching PropertyType.VERTEX in the property config mapping.
        return "vertex";
    }
}
