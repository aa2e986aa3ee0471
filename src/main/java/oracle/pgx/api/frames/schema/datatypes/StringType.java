package oracle.pgx.api.frames.schema.datatypes;

/**
 * Data type representing strings (character sequences) in the PGX Dataframe schema system.
 */
public final class StringType extends DataType {

    @Override
    public String simpleString() {
        // This name is used inside collection names, so a set of strings reads "set[string]".
        return "string";
    }
}
