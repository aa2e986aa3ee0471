package oracle.pgx.common.util;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneOffset;
import java.util.concurrent.TimeUnit;

/**
 * Builds temporal values from their numeric wire form: times as milliseconds of the day and
 * timestamps as milliseconds since the epoch, both in UTC, with zone offsets in seconds.
 */
public final class TemporalTypeUtils {

  private TemporalTypeUtils() {
  }

  public static LocalTime parseTimeFromMillis(int millisOfDay) {
    // millisOfDay must be 0 to 86,399,999, else DateTimeException. E.g. 3,600,000 gives 01:00.
    return LocalTime.ofNanoOfDay(TimeUnit.MILLISECONDS.toNanos(millisOfDay));
  }

  public static OffsetTime parseTimeWithTimezone(int millisOfDay, int offsetSeconds) {
    return parseTimefromLocalTime(parseTimeFromMillis(millisOfDay), offsetSeconds);
  }

  /**
   * The given UTC time seen at the given offset.
   */
  public static OffsetTime parseTimefromLocalTime(LocalTime utcTime, int offsetSeconds) {
    // The offset must lie within ±64,800 seconds. E.g. 23:00 UTC at 3600 gives 00:00+01:00; the
    // date change is lost.
    return OffsetTime.of(utcTime, ZoneOffset.UTC).withOffsetSameInstant(ZoneOffset.ofTotalSeconds(offsetSeconds));
  }

  public static LocalDateTime parseTimestamp(long epochMillis) {
    // E.g. 0 gives 1970-01-01T00:00.
    return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneOffset.UTC);
  }

  public static OffsetDateTime parseTimestampWithTimezone(long epochMillis, int offsetSeconds) {
    // Keeps the instant and shifts the local fields: 0 at 3600 gives 1970-01-01T01:00+01:00.
    return Instant.ofEpochMilli(epochMillis).atOffset(ZoneOffset.ofTotalSeconds(offsetSeconds));
  }

  /**
   * The given UTC timestamp seen at the given offset.
   */
  public static OffsetDateTime parseTimestampfromLocalDateTime(LocalDateTime utcDateTime, int offsetSeconds) {
    // E.g. 1970-01-01T23:00 at -3600 gives 1970-01-01T22:00-01:00.
    return utcDateTime.atOffset(ZoneOffset.UTC).withOffsetSameInstant(ZoneOffset.ofTotalSeconds(offsetSeconds));
  }
}
