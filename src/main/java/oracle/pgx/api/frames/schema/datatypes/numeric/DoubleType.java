package oracle.pgx.api.frames.schema.datatypes.numeric;

/**
 * Data type representing 64 bit numbers in the PGX Dataframe schema system.
 */
public final class DoubleType extends NumericType {

    @Override
    public String simpleString() {
        // Name shown for 64 bit floating point columns.
        return "double";
    }
}
