package oracle.pgx.api.frames.schema.datatypes.temporal;

/**
 * Data type representing timestamp with timezone offset
 * (year, month, day , hour, minutes, seconds in the nanosecond precision) in the PGX Dataframe
 * schema system.
 */
public final class TimestampWithTimezoneType extends TemporalType {

    @Override
    public String simpleString() {
        // Name shown for date and time columns that carry a timezone offset.
        return "timestampwithtimezone";
    }
}
