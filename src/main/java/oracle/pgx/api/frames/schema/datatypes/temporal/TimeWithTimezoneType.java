package oracle.pgx.api.frames.schema.datatypes.temporal;

/**
 * Data type representing time (hour, minute, seconds, nanoseconds) with timezone offset in the
 * PGX Dataframe schema system.
 */
public final class TimeWithTimezoneType extends TemporalType {

    @Override
    public String simpleString() {
        // Name shown for time of day columns that carry a timezone offset.
        return "timewithtimezone";
    }
}
