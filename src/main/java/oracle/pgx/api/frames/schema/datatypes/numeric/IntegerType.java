package oracle.pgx.api.frames.schema.datatypes.numeric;

/**
 * Data type representing 32 bit integer numbers in the PGX Dataframe schema system.
 */
public final class IntegerType extends NumericType {

    @Override
    public String simpleString() {
        // Name shown for 32 bit integer columns.
        return "integer";
    }
}
