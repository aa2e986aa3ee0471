/*
 * Converts a list of raw values from a PGQL result into typed Java values, one column at a time.
 * Each public getter takes a 1-based column position or a column name, looks up that column's
 * element type in the result set's element list, and reads the raw value at the same position.
 * Depending on the element type, it returns the value as is, converts it (numbers with range
 * checks, integer and long temporal encodings into java.time types or Date, vertices and edges
 * deserialized against the graph) or throws IllegalArgumentException for a type it cannot serve. A
 * null element type makes most getters return null.
 */
package oracle.pgx.api;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.temporal.ChronoField;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;
import java.util.function.Function;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.api.PgqlResultElement.Type;
import oracle.pgx.api.internal.PgqlResultSetImpl;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.TemporalTypeUtils;

/**
 * Allows to extract properly typed values from a {@link PgxResult}.
 */
public class ResultImpl implements PgxResult {
    /**
     * Pattern used both to print a Date in UTC and to read that text back in the JVM default zone,
     * so the two SimpleDateFormat instances in convertToUtc must share it.
     */
    private static final String DATE_FORMAT_STRING_UTC = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Column types accepted by getFloat and getDouble; any of them is widened or narrowed through
     * Number.
     */
    private static final EnumSet<Type> NUMERIC_TYPES =
            EnumSet.of(Type.INTEGER, Type.LONG, Type.FLOAT, Type.DOUBLE);

    private final PgxGraph graph;
    /**
     * Element descriptors, indexed by the same 0-based position as rawResult.
     */
    private final List<? extends PgqlResultElement> resultElements;
    private final List<Object> rawResult;
    /**
     * Fixed to UTC in the constructor and shared by every legacy-date conversion on this instance.
     */
    private final SimpleDateFormat dateFormatUtc;

    public ResultImpl(PgqlResultSetImpl resultSet, List<Object> rawResult) {
        this.graph = resultSet.getGraph();
        this.resultElements = resultSet.getPgqlResultElements();
        this.rawResult = rawResult;
        this.dateFormatUtc = new SimpleDateFormat(DATE_FORMAT_STRING_UTC);
        this.dateFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    /**
     * Accepts a null element type as well as the expected one; callers then return the raw value
     * unchanged, which may itself be null.
     */
    private void checkResultTypeLoosely(int elementIdx, Type expected) {
        Type type = resultElements.get(elementIdx).getElementType();

        if (type != null && type != expected) {
            throw typeMismatchException(type, expected);
        }
    }

    /**
     * Set variant, used where several element types map to the same Java type, such as STRING and
     * EDGE_LABEL for getString.
     */
    private void checkResultTypeLoosely(int elementIdx, Set<Type> expected) {
        Type type = resultElements.get(elementIdx).getElementType();

        if (type != null && !expected.contains(type)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("PGQL_RESULT_TYPE_MISMATCH",
                    new Object[] { type, expected }));
        }
    }

    private static IllegalArgumentException typeMismatchException(Type actualType, Type requestedType) {
        return new IllegalArgumentException(
                ErrorMessages.getMessage("PGQL_RESULT_TYPE_MISMATCH", new Object[] { actualType, requestedType }));
    }

    /**
     * Takes a 0-based index. A null element type gives null, any of the four numeric types goes
     * through getNumber, and anything else is a mismatch reported against the requested type.
     */
    private <T> T getFloatOrDouble(Type requestedType, int elementIdx, Function<Number, T> castFunction,
            BiPredicate<Number, T> outOfRangeCheck) {
        Type type = resultElements.get(elementIdx).getElementType();

        if (type == null) {
            return null;
        } else if (NUMERIC_TYPES.contains(type)) {
            return getNumber(requestedType, elementIdx, castFunction, outOfRangeCheck);
        } else {
            throw typeMismatchException(type, requestedType);
        }
    }

    /**
     * Takes a 0-based index and assumes the raw value is a Number; callers must already have
     * checked the element type.
     */
    private <T> T getNumber(Type requestedType, int elementIdx, Function<Number, T> castFunction,
            BiPredicate<Number, T> outOfRangeCheck) {
        Number number = (Number) rawResult.get(elementIdx);
        return castSafely(requestedType, number, castFunction, outOfRangeCheck);
    }

    /**
     * Runs the conversion first and then asks the predicate whether the result still represents
     * the input. A false answer throws IllegalStateException rather than returning a truncated or
     * wrapped number; a null input skips both steps.
     */
    private static <T> T castSafely(Type requestedType, Number value, Function<Number, T> castFunction,
            BiPredicate<Number, T> outOfRangeCheck) {
        if (value == null) {
            return null;
        }
        T result = castFunction.apply(value);
        if (!outOfRangeCheck.test(value, result)) {
            throw new IllegalStateException(
                    ErrorMessages.getMessage("INVALID_CAST_RANGE", new Object[] { value, requestedType }));
        }
        return result;
    }

    /**
     * A null element type yields an empty list, not null. An ARRAY value is returned through an
     * unchecked cast, so the element type T is not verified here.
     */
    public <T> List<T> getList(int elementIdx) throws PgqlException {
        Type type = resultElements.get(elementIdx - 1).getElementType();

        if (type == null) {
            return Collections.emptyList();
        } else if (type == Type.ARRAY) {
            return (List<T>) rawResult.get(elementIdx - 1);
        } else {
            throw typeMismatchException(type, Type.ARRAY);
        }
    }

    /**
     * The column number from getColumnNumber is passed unchanged to the int overload, which
     * subtracts 1. The same holds for every name-based getter below.
     */
    public <T> List<T> getList(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getList(elementIdx);
    }

    /**
     * Routes each structured or temporal type through its typed getter, so integer or long
     * temporal encodings come back as java.time objects and vertices or edges come back
     * deserialized. Other non-null types return the raw value as stored.
     */
    public Object getObject(int elementIdx) throws PgqlException {
        Type elementType = resultElements.get(elementIdx - 1).getElementType();

        Object result;
        if (elementType == Type.VERTEX) {
            result = getVertex(elementIdx);
        } else if (elementType == Type.EDGE) {
            result = getEdge(elementIdx);
        } else if (elementType == Type.DATE) {
            result = getDate(elementIdx);
        } else if (elementType == Type.TIME) {
            result = getTime(elementIdx);
        } else if (elementType == Type.TIMESTAMP) {
            result = getTimestamp(elementIdx);
        } else if (elementType == Type.TIME_WITH_TIMEZONE) {
            result = getTimeWithTimezone(elementIdx);
        } else if (elementType == Type.TIMESTAMP_WITH_TIMEZONE) {
            result = getTimestampWithTimezone(elementIdx);
        } else if (elementType == Type.POINT2D) {
            result = getPoint2D(elementIdx);
        } else if (elementType != null) {
            result = rawResult.get(elementIdx - 1);
        } else {
            result = null;
        }

        return result;
    }

    public Object getObject(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getObject(elementIdx);
    }

    /**
     * The set is rebuilt on each call; both accepted types are read with a plain String cast.
     */
    public String getString(int elementIdx) throws PgqlException {
        EnumSet<Type> stringTypes = EnumSet.of(Type.STRING, Type.EDGE_LABEL);
        checkResultTypeLoosely(elementIdx - 1, stringTypes);
        return (String) rawResult.get(elementIdx - 1);
    }

    public String getString(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getString(elementIdx);
    }

    /**
     * Checks the element type before reading the value, so a null type returns null without
     * touching rawResult.
     */
    public Integer getInteger(int elementIdx) throws PgqlException {
        Type type = resultElements.get(elementIdx - 1).getElementType();

        if (type == null) {
            return null;
        }

        Integer result;
        switch (type) {
            case INTEGER:
                // INTEGER values always fit, so the range predicate is constant true.
                result = getNumber(Type.INTEGER, elementIdx - 1, Number::intValue, (intIn, intOut)
                        -> true);
                break;
            case LONG:
                // Detects overflow by comparing the long before and after narrowing. For example,
                // 3000000000L narrows to -1294967296, the longs differ, and castSafely throws.
                result = getNumber(Type.INTEGER, elementIdx - 1, Number::intValue, (longIn, intOut)
                        -> longIn.longValue() == intOut.longValue());
                break;
            case FLOAT:
            case DOUBLE:
                // Fractions are truncated: 3.7 gives intValue 3 and longValue 3, so it passes and
                // returns 3. For 3.0E9, intValue saturates at 2147483647 while longValue is
                // 3000000000, so it throws.
                result = getNumber(Type.INTEGER, elementIdx - 1, Number::intValue, (numberIn, intOut)
                        -> numberIn.intValue() == numberIn.longValue());
                break;
            default:
                throw typeMismatchException(type, Type.INTEGER);
        }

        return result;
    }

    public Integer getInteger(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getInteger(elementIdx);
    }

    public Long getLong(int elementIdx) throws PgqlException {
        Type type = resultElements.get(elementIdx - 1).getElementType();

        // Any INTEGER or LONG value fits in a long, so no range check is needed.
        if (type == Type.INTEGER || type == Type.LONG) {
            return getNumber(Type.LONG, elementIdx - 1, Number::longValue, (intIn, longOut)
                    -> true);
        } else if (type == Type.FLOAT || type == Type.DOUBLE) {
            // Truncates the double exactly through BigDecimal and requires it to equal
            // Number.longValue. For 2.9, both give 2. For 1.0E19, longValueExact throws
            // ArithmeticException, and for NaN or infinity BigDecimal.valueOf throws
            // NumberFormatException; both make the predicate false and castSafely throw.
            return getNumber(Type.LONG, elementIdx - 1, Number::longValue, (in, longOut) -> {
                try {
                    return BigDecimal.valueOf(in.doubleValue()).toBigInteger()
                            .longValueExact() == longOut.longValue();
                } catch (ArithmeticException | NumberFormatException unused) {
                    return false;
                }
            });
        } else if (type != null) {
            throw typeMismatchException(type, Type.LONG);
        }

        // Reached only when the element type is null.
        return null;
    }

    public Long getLong(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getLong(elementIdx);
    }

    public Float getFloat(int elementIdx) throws PgqlException {
        // Accepts any numeric type with no range check, so a DOUBLE column may lose precision or
        // become infinite as a float.
        return getFloatOrDouble(Type.FLOAT, elementIdx - 1, Number::floatValue,
                (numberIn, floatOut) -> true);
    }

    public Float getFloat(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getFloat(elementIdx);
    }

    public Double getDouble(int elementIdx) throws PgqlException {
        return getFloatOrDouble(Type.DOUBLE, elementIdx - 1, Number::doubleValue, (numberIn, doubleOut) -> true);
    }

    public Double getDouble(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getDouble(elementIdx);
    }

    public Boolean getBoolean(int elementIdx) throws PgqlException {
        // A null element type passes the loose check, and the raw value is then cast and returned
        // without conversion.
        checkResultTypeLoosely(elementIdx - 1, Type.BOOLEAN);
        return (Boolean) rawResult.get(elementIdx - 1);
    }

    public Boolean getBoolean(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getBoolean(elementIdx);
    }

    public Set<String> getVertexLabels(int elementIdx) throws PgqlException {
        // The raw value is assumed to already be a Set of label strings and is returned through an
        // unchecked cast.
        checkResultTypeLoosely(elementIdx - 1, Type.VERTEX_LABELS);
        return (Set<String>) rawResult.get(elementIdx - 1);
    }

    public Set<String> getVertexLabels(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getVertexLabels(elementIdx);
    }

    public LocalDate getDate(int elementIdx) throws PgqlException {
        checkResultTypeLoosely(elementIdx - 1, Type.DATE);
        Object value = rawResult.get(elementIdx - 1);
        // An Integer raw value is a count of days since 1970-01-01, so 0 gives 1970-01-01 and 1
        // gives 1970-01-02. Any other value, including null, is cast to LocalDate.
        if (value instanceof Integer) {
            return LocalDate.ofEpochDay((Integer) value);
        }
        return (LocalDate) value;
    }

    public LocalDate getDate(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getDate(elementIdx);
    }

    public LocalTime getTime(int elementIdx) throws PgqlException {
        Type type = resultElements.get(elementIdx - 1).getElementType();

        LocalTime result;
        if (type == Type.TIME) {
            Object value = rawResult.get(elementIdx - 1);
            // The Integer encoding is handed to TemporalTypeUtils.parseTimeFromMillis, and a
            // LocalTime is used directly. Any other value, including null, gives null.
            if (value instanceof Integer) {
                result = TemporalTypeUtils.parseTimeFromMillis((Integer) value);
            } else if (value instanceof LocalTime) {
                result = (LocalTime) value;
            } else {
                result = null;
            }
        } else if (type == Type.TIME_WITH_TIMEZONE) {
            // A time with offset is reduced to its local clock reading; the offset is dropped, not
            // applied.
            OffsetTime offsetTime = (OffsetTime) rawResult.get(elementIdx - 1);
            result = (offsetTime == null) ? null : offsetTime.toLocalTime();
        } else if (type == null) {
            result = null;
        } else {
            throw typeMismatchException(type, Type.TIME);
        }

        return result;
    }

    public LocalTime getTime(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getTime(elementIdx);
    }

    public LocalDateTime getTimestamp(int elementIdx) throws PgqlException {
        Type type = resultElements.get(elementIdx - 1).getElementType();

        if (type == null) {
            return null;
        }

        LocalDateTime result;
        if (type == Type.TIMESTAMP) {
            // A LocalDateTime is returned directly. Any other non-null value must be a Long and is
            // passed to TemporalTypeUtils.parseTimestamp, so another boxed type here would fail
            // the cast.
            Object value = rawResult.get(elementIdx - 1);
            if (value instanceof LocalDateTime) {
                result = (LocalDateTime) value;
            } else if (value != null) {
                result = TemporalTypeUtils.parseTimestamp((Long) value);
            } else {
                result = null;
            }
        } else if (type == Type.TIMESTAMP_WITH_TIMEZONE) {
            OffsetDateTime offsetDateTime = (OffsetDateTime) rawResult.get(elementIdx - 1);
            // Keeps the local date-time of the offset value and discards the offset, mirroring
            // getTime.
            result = (offsetDateTime == null) ? null : offsetDateTime.toLocalDateTime();
        } else {
            throw typeMismatchException(type, Type.TIMESTAMP);
        }

        return result;
    }

    public LocalDateTime getTimestamp(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getTimestamp(elementIdx);
    }

    public OffsetTime getTimeWithTimezone(int elementIdx) throws PgqlException {
        Type type = resultElements.get(elementIdx - 1).getElementType();
        OffsetTime result;
        if (type == Type.TIME_WITH_TIMEZONE) {
            result = (OffsetTime) rawResult.get(elementIdx - 1);
        } else if (type == Type.TIME) {
            // A plain TIME is given an offset argument of 0 when converted, for both the LocalTime
            // and the Integer encoding.
            Object value = rawResult.get(elementIdx - 1);
            if (value instanceof LocalTime) {
                result = TemporalTypeUtils.parseTimefromLocalTime((LocalTime) value, 0);
            } else if (value instanceof Integer) {
                result = TemporalTypeUtils.parseTimeWithTimezone((Integer) value, 0);
            } else {
                result = null;
            }
        } else if (type == null) {
            result = null;
        } else {
            throw typeMismatchException(type, Type.TIME_WITH_TIMEZONE);
        }

        return result;
    }

    public OffsetTime getTimeWithTimezone(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getTimeWithTimezone(elementIdx);
    }

    public OffsetDateTime getTimestampWithTimezone(int elementIdx) throws PgqlException {
        Type type = resultElements.get(elementIdx - 1).getElementType();
        OffsetDateTime result;
        if (type == Type.TIMESTAMP_WITH_TIMEZONE) {
            result = (OffsetDateTime) rawResult.get(elementIdx - 1);
        } else if (type == Type.TIMESTAMP) {
            // A plain TIMESTAMP is given an offset argument of 0, whether stored as a Long or as a
            // LocalDateTime.
            Object value = rawResult.get(elementIdx - 1);
            if (value instanceof Long) {
                result = TemporalTypeUtils.parseTimestampWithTimezone((Long) value, 0);
            } else if (value instanceof LocalDateTime) {
                result = TemporalTypeUtils.parseTimestampfromLocalDateTime((LocalDateTime) value, 0);
            } else {
                result = null;
            }
        } else if (type == null) {
            result = null;
        } else {
            throw typeMismatchException(type, Type.TIMESTAMP_WITH_TIMEZONE);
        }

        return result;
    }

    public OffsetDateTime getTimestampWithTimezone(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getTimestampWithTimezone(elementIdx);
    }

    /**
     * Delegates per temporal type to a helper taking the 0-based index; each helper builds an
     * epoch-based Date and finishes with convertToUtc.
     */
    public Date getLegacyDate(int elementIdx) throws PgqlException {
        Type type = resultElements.get(elementIdx - 1).getElementType();
        Date result;
        if (type == Type.DATE) {
            result = getLegacyDateFromLocalDate(elementIdx - 1);
        } else if (type == Type.TIME) {
            result = getLegacyDateFromTime(elementIdx - 1);
        } else if (type == Type.TIMESTAMP) {
            result = getLegacyDateFromTimestamp(elementIdx - 1);
        } else if (type == Type.TIME_WITH_TIMEZONE) {
            result = getLegacyDateFromTimeWithTimezone(elementIdx - 1);
        } else if (type == Type.TIMESTAMP_WITH_TIMEZONE) {
            result = getLegacyDateFromTimestampWithTimezone(elementIdx - 1);
        } else if (type == null) {
            result = null;
        } else {
            // Uses the literal text "legacy date" as the requested type because no single element
            // type stands for Date.
            throw new IllegalArgumentException(
                    ErrorMessages.getMessage("PGQL_RESULT_TYPE_MISMATCH", new Object[] { type, "legacy date" }));
        }

        return result;
    }

    public Date getLegacyDate(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getLegacyDate(elementIdx);
    }

    /**
     * Prints the instant as UTC wall-clock text, then parses that text with a new formatter in the
     * JVM default zone. The result is a Date whose local reading equals the UTC reading of the
     * input. With the JVM at UTC+2 and epoch 0, the text is 1970-01-01 00:00:00.000 and the parsed
     * Date is -7200000 ms.
     */
    private Date convertToUtc(Date date, int elementIdx) {
        String gmtDateString = dateFormatUtc.format(date);
        // Created per call and left in the default time zone, which is what shifts the parsed
        // instant.
        SimpleDateFormat dateFormatLocal = new SimpleDateFormat(DATE_FORMAT_STRING_UTC);

        try {
            return dateFormatLocal.parse(gmtDateString);
        } catch (ParseException e) {
            // elementIdx is 0-based here and is only used to put the column type in the message.
            throw new IllegalArgumentException(
                    ErrorMessages.getMessage("STRING_CANNOT_BE_PARSED_TO_TEMPORAL_TYPE", new Object[] { gmtDateString,
                            resultElements.get(elementIdx).getElementType() }),
                    e);
        }
    }

    private Date getLegacyDateFromLocalDate(int elementIdx) {
        Object value = rawResult.get(elementIdx);
        if (value == null) {
            return null;
        }
        Date date;
        if (value instanceof LocalDate) {
            // Days become midnight UTC milliseconds, so epoch day 1 gives 86400000.
            date = new Date(TimeUnit.DAYS.toMillis(((LocalDate) value).toEpochDay()));
        } else {
            // Here the raw value must be an Integer day count.
            date = new Date(TimeUnit.DAYS.toMillis((Integer) value));
        }
        return convertToUtc(date, elementIdx);
    }

    private Date getLegacyDateFromTime(int elementIdx) {
        Object value = rawResult.get(elementIdx);
        if (value == null) {
            return null;
        }
        Date date;
        if (value instanceof Integer) {
            // The Integer encoding is taken directly as milliseconds since midnight on 1970-01-01
            // UTC.
            date = new Date((Integer) value);
        } else {
            // Nanoseconds of day are truncated to milliseconds, so 12:00 gives 43200000.
            date = new Date(TimeUnit.MILLISECONDS.convert(((LocalTime) value).toNanoOfDay(), TimeUnit.NANOSECONDS));
        }
        return convertToUtc(date, elementIdx);
    }

    private Date getLegacyDateFromTimestamp(int elementIdx) {
        Object value = rawResult.get(elementIdx);
        if (value == null) {
            return null;
        }
        Date date;
        if (value instanceof Long) {
            date = new Date((Long) value);
        } else {
            // A LocalDateTime has no zone and is read as UTC before conversion.
            date = Date.from(((LocalDateTime) value).atZone(ZoneId.of("UTC")).toInstant());
        }
        return convertToUtc(date, elementIdx);
    }

    private Date getLegacyDateFromTimeWithTimezone(int elementIdx) {
        OffsetTime offsetTime = (OffsetTime) rawResult.get(elementIdx);
        if (offsetTime == null) {
            return null;
        }
        // Milliseconds since midnight minus the offset give the UTC instant on 1970-01-01. For
        // 10:00+02:00 that is 36000000 - 7200000 = 28800000, and for 01:00+02:00 it is -3600000, a
        // time on the previous day.
        long millis =
                offsetTime.toLocalTime().get(ChronoField.MILLI_OF_DAY)
                        - TimeUnit.SECONDS.toMillis(offsetTime.getOffset().getTotalSeconds());
        Date date = new Date(millis);
        return convertToUtc(date, elementIdx);
    }

    private Date getLegacyDateFromTimestampWithTimezone(int elementIdx) {
        OffsetDateTime offsetDateTime = (OffsetDateTime) rawResult.get(elementIdx);
        if (offsetDateTime == null) {
            return null;
        }
        // The offset is already part of the instant, so it needs no separate adjustment.
        Date date = new Date(offsetDateTime.toInstant().toEpochMilli());
        return convertToUtc(date, elementIdx);
    }

    public Point2D getPoint2D(int elementIdx) throws PgqlException {
        // Unlike the loose check, the type is tested before reading, so a null type returns null
        // without touching rawResult.
        Type type = resultElements.get(elementIdx - 1).getElementType();
        if (type == null) {
            return null;
        }
        if (type != Type.POINT2D) {
            throw typeMismatchException(type, Type.POINT2D);
        }

        return (Point2D) rawResult.get(elementIdx - 1);
    }

    public Point2D getPoint2D(String elementName) throws PgqlException {
        return getPoint2D(PgqlResultSetImpl.getColumnNumber(elementName, resultElements));
    }

    @Override
    public PgxEdge getEdge(int elementIdx) throws PgqlException {
        checkResultTypeLoosely(elementIdx - 1, Type.EDGE);

        // Passes the raw value to PgxEdge.deserialize together with the graph of the result set
        // the element came from.
        return PgxEdge.deserialize(graph, rawResult.get(elementIdx - 1));
    }

    @Override
    public PgxEdge getEdge(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getEdge(elementIdx);
    }

    @Override
    public <ID extends Comparable<ID>> PgxVertex<ID> getVertex(int elementIdx) throws PgqlException {
        checkResultTypeLoosely(elementIdx - 1, Type.VERTEX);

        // The vertex ID type is chosen by the caller's generic argument, and nothing here checks
        // it against the actual ID type.
        return PgxVertex.deserialize(graph, rawResult.get(elementIdx - 1));
    }

    @Override
    public <ID extends Comparable<ID>> PgxVertex<ID> getVertex(String elementName) throws PgqlException {
        int elementIdx = PgqlResultSetImpl.getColumnNumber(elementName, resultElements);
        return getVertex(elementIdx);
    }
}
