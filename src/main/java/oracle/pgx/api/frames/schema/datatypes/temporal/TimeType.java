package oracle.pgx.api.frames.schema.datatypes.temporal;

/**
 * Data type representing a time without timezone (hour, minute, seconds, nanoseconds) in the PGX
 * Dataframe schema system.
 */
public final class TimeType extends TemporalType {

    @Override
    public String simpleString() {
        // Name shown for time of day columns with no timezone offset.
        return "time";
    }
}
