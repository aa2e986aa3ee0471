package oracle.pgx.api.frames.schema.datatypes.temporal;

/**
 * Data type representing a timestamp without timezone but with the time part
 * (year, month, day , hour, minutes, seconds in the nanosecond precision) in the PGX Dataframe
 * schema system.
 */
public final class TimestampType extends TemporalType {

    @Override
    public String simpleString() {
        // Name shown for date and time columns with no timezone offset.
        return "timestamp";
    }
}
