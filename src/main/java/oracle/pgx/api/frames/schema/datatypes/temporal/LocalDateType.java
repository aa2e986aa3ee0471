package oracle.pgx.api.frames.schema.datatypes.temporal;

/**
 * Data type representing a local date in the PGX Dataframe schema system.
 */
public final class LocalDateType extends TemporalType {

    @Override
    public String simpleString() {
        // Name shown for date columns, which have no time part.
        return "localdate";
    }
}
