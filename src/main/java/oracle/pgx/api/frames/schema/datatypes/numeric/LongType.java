package oracle.pgx.api.frames.schema.datatypes.numeric;

/**
 * Data type representing 64 bit integer numbers in the PGX Dataframe schema system.
 */
public final class LongType extends NumericType {

    @Override
    public String simpleString() {
        // Name shown for 64 bit integer columns.
        return "long";
    }

}
