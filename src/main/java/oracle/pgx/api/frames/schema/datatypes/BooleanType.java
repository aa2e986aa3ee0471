package oracle.pgx.api.frames.schema.datatypes;

/**
 * Data type representing booleans (boolean) in the PGX Dataframe schema system.
 */
public final class BooleanType extends DataType {

    @Override
    public String simpleString() {
        // This name is used inside collection names, so a set of booleans reads "set[boolean]".
        return "boolean";
    }
}
