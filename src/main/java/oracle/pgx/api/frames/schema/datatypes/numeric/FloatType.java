package oracle.pgx.api.frames.schema.datatypes.numeric;

/**
 * Data type representing 32 bit numbers in the PGX Dataframe schema system.
 */
public final class FloatType extends NumericType {

    @Override
    public String simpleString() {
        // Name shown for 32 bit floating point columns.
        return "float";
    }

}
