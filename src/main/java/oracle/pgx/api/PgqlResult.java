package oracle.pgx.api;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.temporal.ChronoField;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.Function;

import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.api.PgqlResultElement.Type;
import oracle.pgx.api.internal.PgqlResultSetImpl;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.TemporalTypeUtils;

/**
 * Representation of a single PGQL query result.
 */
@Deprecated
public class PgqlResult {

    private final PgxGraph graph;
    private final List<? extends PgqlResultElement> resultElements;
    private final Object2IntMap<String> resultElementsMap;
    private final List<Object> rawResult;
    private final SimpleDateFormat dateFormatUtc;

    private static final String DATE_FORMAT_STRING_UTC = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final List<PgqlResultElement.Type> NUMERIC_TYPES = Arrays
            .asList(PgqlResultElement.Type.INTEGER, PgqlResultElement.Type.LONG, PgqlResultElement.Type.FLOAT,
                    PgqlResultElement.Type.DOUBLE);

    public PgqlResult(PgqlResultSetImpl resultSet, List<Object> rawResult) {
        this.graph = resultSet.getGraph();
        this.resultElements = resultSet.getPgqlResultElements();
        this.rawResult = rawResult;
        // The zone is fixed to UTC once here. convertToUtc relies on this formatter always writing
        // UTC fields.
        this.dateFormatUtc = new SimpleDateFormat(DATE_FORMAT_STRING_UTC);
        this.dateFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The map lets name-based getters resolve to the same index as the index-based ones. If
        // two elements share a variable name, the later index wins.
        this.resultElementsMap = new Object2IntOpenHashMap<>(resultElements.size());
        for (int i = 0; i < resultElements.size(); i++) {
            resultElementsMap.put(resultElements.get(i).getVarName(), i);
        }
    }

    /**
     * Returns the result object at the provided index.
     * <p>
     * The underlying {@link Type type} of the result object can be accessed via
     * {@link PgqlResultSet#getPgqlResultElements()}.
     * <p>
     * The following object types can be returned (depending on the object's {@link Type type}):
     * <ul>
     * <li>{@link PgxVertex PgxVertex&lt;?&gt;}</li>
     * <li>{@link PgxEdge PgxEdge}</li>
     * <li>{@link String}</li>
     * <li>{@link LocalDate}</li>
     * <li>{@link LocalTime}</li>
     * <li>{@link LocalDateTime}</li>
     * <li>{@link OffsetTime}</li>
     * <li>{@link OffsetDateTime}</li>
     * <li>{@link Boolean}</li>
     * <li>{@link Integer}</li>
     * <li>{@link Long}</li>
     * <li>{@link Float}</li>
     * <li>{@link Double}</li>
     * <li>{@link Set Set&lt;String&gt;}</li>
     * <li>{@link List List&lt;?&gt;}</li>
     * <li>{@link Point2D}</li>
     * </ul>
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the element at the provided index
     * @throws IndexOutOfBoundsException
     *         if the provided index is out of the range (0 &lt;= index &lt; length)
     */
    public Object get(int elementIdx) {
        // A column with no element type returns null before dispatch, whatever the raw value is.
        PgqlResultElement.Type elementType = resultElements.get(elementIdx).getElementType();
        if (elementType == null) {
            return null;
        }
        if (elementType == PgqlResultElement.Type.VERTEX) {
            return getVertex(elementIdx);
        } else if (elementType == PgqlResultElement.Type.EDGE) {
            return getEdge(elementIdx);
        } else if (elementType == PgqlResultElement.Type.DATE) {
            return getDate(elementIdx);
        } else if (elementType == PgqlResultElement.Type.TIME) {
            return getTime(elementIdx);
        } else if (elementType == PgqlResultElement.Type.TIMESTAMP) {
            return getTimestamp(elementIdx);
        } else if (elementType == PgqlResultElement.Type.TIME_WITH_TIMEZONE) {
            return getTimeWithTimezone(elementIdx);
        } else if (elementType == PgqlResultElement.Type.TIMESTAMP_WITH_TIMEZONE) {
            return getTimestampWithTimezone(elementIdx);
        } else if (elementType == PgqlResultElement.Type.POINT2D) {
            return getPoint2D(elementIdx);
        } else {
            // Types with no special conversion, such as strings, numbers, booleans, labels and
            // arrays, are returned as stored.
            return rawResult.get(elementIdx);
        }
    }

    /**
     * Returns a java-util {@link Date} object for datetime columns.
     *
     * @param elementIdx
     *         index of the value to return
     * @return the date value
     * @throws IllegalArgumentException
     *         if the requested type is not {@link Type#TIMESTAMP},
     *         {@link Type#TIME_WITH_TIMEZONE}, {@link Type#TIMESTAMP_WITH_TIMEZONE},
     *         {@link Type#TIME}, {@link Type#DATE}
     */
    public Date getLegacyDate(int elementIdx) {
        Type type = resultElements.get(elementIdx).getElementType();
        if (type == null) {
            return null;
        }
        // Each temporal type has its own raw form, so each has its own conversion. Non-temporal
        // types are rejected.
        switch (type) {
            case DATE:
                return getLegacyDateFromLocalDate(elementIdx);
            case TIME:
                return getLegacyDateFromTime(elementIdx);
            case TIMESTAMP:
                return getLegacyDateFromTimestamp(elementIdx);
            case TIME_WITH_TIMEZONE:
                return getLegacyDateFromTimeWithTimezone(elementIdx);
            case TIMESTAMP_WITH_TIMEZONE:
                return getLegacyDateFromTimestampWithTimezone(elementIdx);
            default:
                throw new IllegalArgumentException(
                        ErrorMessages.getMessage("PGQL_RESULT_TYPE_MISMATCH", type, "legacy date"));
        }
    }

    /**
     * Returns a java-util {@link Date} object for datetime columns.
     *
     * @param elementName
     *         name of the element to return
     * @return the date value
     * @throws IllegalArgumentException
     *         if the requested type is not {@link Type#TIMESTAMP},
     *         {@link Type#TIME_WITH_TIMEZONE}, {@link Type#TIMESTAMP_WITH_TIMEZONE},
     *         {@link Type#TIME}, {@link Type#DATE}
     */
    public Date getLegacyDate(String elementName) {
        return getLegacyDate(resultElementsMap.get(elementName));
    }

    /**
     * Returns a Date whose wall-clock fields in the JVM's default time zone equal the UTC fields
     * of the input. For example, the UTC instant 1970-01-01 00:00:00.000 in a JVM at UTC+2 comes
     * back as epoch millis -7,200,000, which still prints as 00:00 locally.
     */
    private Date convertToUtc(Date date, int elementIdx) {
        // Formats the date in the UTC time zone and parses that text back in the local time zone
        String gmtDateString = dateFormatUtc.format(date);
        // This formatter gets no time zone, so it uses the JVM default zone. That is the zone the
        // text is re-read in, which moves the instant by the local offset.
        SimpleDateFormat dateFormatLocal = new SimpleDateFormat(DATE_FORMAT_STRING_UTC);
        try {
            date = dateFormatLocal.parse(gmtDateString);
        } catch (ParseException e) {
            // Parsing text that the same pattern just produced is expected to succeed. A failure
            // is reported with the column's element type to show which value could not be
            // converted.
            throw new IllegalArgumentException(ErrorMessages
                    .getMessage("STRING_CANNOT_BE_PARSED_TO_TEMPORAL_TYPE", gmtDateString,
                            resultElements.get(elementIdx).getElementType()));
        }
        return date;
    }

    private Date getLegacyDateFromLocalDate(int elementIdx) {
        Object value = rawResult.get(elementIdx);
        if (value == null) {
            return null;
        }

        Date date;

        if (value instanceof LocalDate) {
            // Epoch days become millis at midnight UTC, e.g. day 1 -> 86,400,000 ms. convertToUtc
            // then moves that midnight to local midnight.
            date = new Date(TimeUnit.DAYS.toMillis(((LocalDate) value).toEpochDay()));
        } else { // deserialized as integer
            // A DATE value that is not a LocalDate is taken to be an Integer count of epoch days.
            // Any other class fails the cast.
            date = new Date(TimeUnit.DAYS.toMillis(((Integer) value)));
        }

        return convertToUtc(date, elementIdx);
    }

    private Date getLegacyDateFromTime(int elementIdx) {
        Object value = rawResult.get(elementIdx);
        if (value == null) {
            return null;
        }
        Date date;
        // An Integer TIME value is taken as millis of day, so the Date lands on 1970-01-01.
        if (value instanceof Integer) { // deserialized as integer
            date = new Date((Integer) value);
        } else {
            // Nanos of day to millis, e.g. 12:00 -> 43,200,000,000,000 ns -> 43,200,000 ms.
            // Sub-millisecond precision is dropped.
            date = new Date(((LocalTime) value).toNanoOfDay() / 1000000L);
        }

        return convertToUtc(date, elementIdx);
    }

    private Date getLegacyDateFromTimestamp(int elementIdx) {
        Object value = rawResult.get(elementIdx);
        if (value == null) {
            return null;
        }
        Date date;
        // A Long TIMESTAMP value is taken as epoch millis.
        if (value instanceof Long) { // deserialized as long
            date = new Date((Long) value);
        } else {
            // A LocalDateTime is read as UTC wall-clock time before convertToUtc maps it to local
            // wall-clock time.
            date = Date.from(((LocalDateTime) value).atZone(ZoneId.of("UTC")).toInstant());
        }

        return convertToUtc(date, elementIdx);
    }

    private Date getLegacyDateFromTimeWithTimezone(int elementIdx) {
        OffsetTime offsetTime = (OffsetTime) rawResult.get(elementIdx);
        if (offsetTime == null) {
            return null;
        }
        // convert time to UTC timeline
        long millis = offsetTime.toLocalTime().get(ChronoField.MILLI_OF_DAY) - TimeUnit.SECONDS
                .toMillis(offsetTime.getOffset().getTotalSeconds());
        Date date = new Date(millis);

        return convertToUtc(date, elementIdx);
    }

    private Date getLegacyDateFromTimestampWithTimezone(int elementIdx) {
        OffsetDateTime offsetDateTime = (OffsetDateTime) rawResult.get(elementIdx);
        if (offsetDateTime == null) {
            return null;
        }
        // The offset is already part of the instant, so only the epoch millis are kept.
        Date date = new Date(offsetDateTime.toInstant().toEpochMilli());
        return convertToUtc(date, elementIdx);
    }

    /**
     * Returns the result object with the provided name.
     * See {@link #get(int)} for details.
     *
     * @param elementName
     *         the name of the element
     * @return the element with the provided name
     * @throws NullPointerException
     *         if an element with the provided name does not exist
     *         in the {@link PgqlResultSet pgql result set}
     */
    public Object get(String elementName) {
        return get(resultElementsMap.get(elementName));
    }

    /**
     * A null element type is not treated as a mismatch. In that case the raw value is returned to
     * the caller unchecked.
     */
    private void checkResultTypeLoosely(int resultSetIdx, PgqlResultElement.Type requestedType) {
        PgqlResultElement.Type type = resultElements.get(resultSetIdx).getElementType();
        if (type != null && type != requestedType) {
            throw typeMismatchException(type, requestedType);
        }
    }

    /**
     * This works like the single-type check, but any type in the set is accepted.
     */
    private void checkResultTypeLoosely(int resultSetIdx, Set<PgqlResultElement.Type> requestedTypes) {
        PgqlResultElement.Type type = resultElements.get(resultSetIdx).getElementType();
        if (type != null && !requestedTypes.contains(type)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("PGQL_RESULT_TYPE_MISMATCH", type, requestedTypes));
        }
    }

    private IllegalArgumentException typeMismatchException(PgqlResultElement.Type actualType, PgqlResultElement.Type requestedType) {
        return new IllegalArgumentException(ErrorMessages.getMessage("PGQL_RESULT_TYPE_MISMATCH", actualType, requestedType));
    }

    /**
     * Returns the vertex at the provided index.
     *
     * @param <ID>
     *         the type of the vertex identifier
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the vertex at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the types
     *         returned at the index in the PGQL result
     *         set (=vertex)
     */
    public <ID extends Comparable<ID>> PgxVertex<ID> getVertex(int elementIdx) {
        checkResultTypeLoosely(elementIdx, PgqlResultElement.Type.VERTEX);
        return PgxVertex.deserialize(graph, rawResult.get(elementIdx));
    }

    /**
     * Returns the vertex with the provided name.
     *
     * @param <ID>
     *         the type of the vertex identifier
     * @param elementName
     *         name of the element
     * @return the vertex with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=vertex)
     */
    public <ID extends Comparable<ID>> PgxVertex<ID> getVertex(String elementName) {
        return getVertex(resultElementsMap.get(elementName));
    }

    /**
     * Returns the edge at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the edge at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the types
     *         returned at the index in the PGQL result
     *         set (=edge)
     */
    public PgxEdge getEdge(int elementIdx) {
        checkResultTypeLoosely(elementIdx, PgqlResultElement.Type.EDGE);
        return PgxEdge.deserialize(graph, rawResult.get(elementIdx));
    }

    /**
     * Returns the edge with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the edge with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=edge)
     */
    public PgxEdge getEdge(String elementName) {
        return getEdge(resultElementsMap.get(elementName));
    }

    /**
     * Returns the list at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @param <T>
     *         type of the entries in the list
     * @return the list at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=list)
     */
    public <T> List<T> getList(int elementIdx) {
        PgqlResultElement.Type type = resultElements.get(elementIdx).getElementType();
        if (type == null) {
            return null;
        }
        // Only ARRAY columns are accepted. The cast is unchecked, so a wrong T fails later, when
        // the elements are read.
        if (type != PgqlResultElement.Type.ARRAY) {
            throw typeMismatchException(type, PgqlResultElement.Type.ARRAY);
        }
        return (List<T>) rawResult.get(elementIdx);
    }

    /**
     * Returns the list with the provided name.
     * <p>
     * See {@link #getList(int)} for details.
     *
     * @param elementName
     *         name of the element
     * @param <T>
     *         type of the entries in the list
     * @return the list with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=list)
     */
    public <T> List<T> getList(String elementName) {
        return getList(resultElementsMap.get(elementName));
    }

    /**
     * Returns the string at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the string at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the types
     *         returned at the index in the PGQL result
     *         set (=string)
     */
    public String getString(int elementIdx) {
        // EDGE_LABEL columns also hold strings, so both types are accepted.
        Set<PgqlResultElement.Type> stringTypes = new HashSet<>();
        stringTypes.add(Type.STRING);
        stringTypes.add(Type.EDGE_LABEL);
        checkResultTypeLoosely(elementIdx, stringTypes);
        return (String) rawResult.get(elementIdx);
    }

    /**
     * Returns the local date at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the local date at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=local date)
     */
    public LocalDate getDate(int elementIdx) {
        checkResultTypeLoosely(elementIdx, PgqlResultElement.Type.DATE);
        Object value = rawResult.get(elementIdx);
        // A DATE stored as an Integer is a count of epoch days, e.g. 1 -> 1970-01-02.
        if (value instanceof Integer) { // deserialized as integer
            return (value == null) ? null : LocalDate.ofEpochDay((Integer) value);
        } else {
            return (LocalDate) value;
        }
    }

    /**
     * Returns the local time at the provided index.
     * <p>
     * For {@link Type#TIME_WITH_TIMEZONE}, an underlying local time is returned.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the local time at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=local time)
     */
    public LocalTime getTime(int elementIdx) {
        Type type = resultElements.get(elementIdx).getElementType();
        if (type == null) {
            return null;
        }
        switch (type) {
            case TIME:
                Object value = rawResult.get(elementIdx);
                // A TIME stored as an Integer is millis of day and is parsed by TemporalTypeUtils.
                if (value instanceof Integer) { // deserialized as integer
                    return (value == null) ? null : TemporalTypeUtils.parseTimeFromMillis((Integer) value);
                } else {
                    return (LocalTime) value;
                }
            case TIME_WITH_TIMEZONE:
                // Only the local part is kept, so the offset is dropped, e.g. 10:00+02:00 ->
                // 10:00.
                OffsetTime offsetTime = (OffsetTime) rawResult.get(elementIdx);
                return (offsetTime == null) ? null : offsetTime.toLocalTime();
            default:
                throw typeMismatchException(type, PgqlResultElement.Type.TIME);
        }
    }

    /**
     * Returns the local datetime at the provided index.
     * <p>
     * For {@link Type#TIMESTAMP_WITH_TIMEZONE}, an underlying local datetime is returned.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the local datetime at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=local datetime)
     */
    public LocalDateTime getTimestamp(int elementIdx) {
        Type type = resultElements.get(elementIdx).getElementType();
        if (type == null) {
            return null;
        }
        switch (type) {
            case TIMESTAMP:
                Object value = rawResult.get(elementIdx);
                if (value instanceof LocalDateTime) {
                    return (LocalDateTime) value;
                } else { // deserialized as long
                    return (value == null) ? null : TemporalTypeUtils.parseTimestamp((Long) value);
                }
            case TIMESTAMP_WITH_TIMEZONE:
                OffsetDateTime offsetDateTime = (OffsetDateTime) rawResult.get(elementIdx);
                // The offset is dropped and the wall-clock fields are kept as they are.
                return (offsetDateTime == null) ? null : offsetDateTime.toLocalDateTime();
            default:
                throw typeMismatchException(type, PgqlResultElement.Type.TIMESTAMP);
        }
    }

    /**
     * Returns the offset time at the provided index.
     * <p>
     * If the underlying type is not {@link Type#TIME_WITH_TIMEZONE}, a zone offset of 0 is assumed.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the offset time at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=offset time)
     */
    public OffsetTime getTimeWithTimezone(int elementIdx) {
        Type type = resultElements.get(elementIdx).getElementType();
        if (type == null) {
            return null;
        }
        switch (type) {
            case TIME:
                Object value = rawResult.get(elementIdx);
                // A plain TIME carries no zone, so an offset of 0 is applied, as the Javadoc
                // states.
                int inputOffset = 0;
                if (value instanceof LocalTime) {
                    return TemporalTypeUtils.parseTimefromLocalTime((LocalTime) value, inputOffset);
                } else { // deserialized as integer
                    return (value == null) ? null : TemporalTypeUtils.parseTimeWithTimezone((Integer) value, inputOffset);
                }
            case TIME_WITH_TIMEZONE:
                return (OffsetTime) rawResult.get(elementIdx);
            default:
                throw typeMismatchException(type, PgqlResultElement.Type.TIME_WITH_TIMEZONE);
        }
    }

    /**
     * Returns the offset datetime at the provided index.
     * <p>
     * If the underlying type is not {@link Type#TIMESTAMP_WITH_TIMEZONE}, a zone offset of 0
     * is assumed.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the offset datetime at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=offset datetime)
     */
    public OffsetDateTime getTimestampWithTimezone(int elementIdx) {
        Type type = resultElements.get(elementIdx).getElementType();
        if (type == null) {
            return null;
        }
        switch (type) {
            case TIMESTAMP:
                Object value = rawResult.get(elementIdx);
                // A plain TIMESTAMP carries no zone, so an offset of 0 is applied.
                int inputOffset = 0;
                if (value instanceof Long) { // deserialized as long
                    return TemporalTypeUtils.parseTimestampWithTimezone((Long) value, inputOffset);
                } else {
                    return (value == null) ? null : TemporalTypeUtils
                            .parseTimestampfromLocalDateTime((LocalDateTime) value, inputOffset);
                }
            case TIMESTAMP_WITH_TIMEZONE:
                return (OffsetDateTime) rawResult.get(elementIdx);
            default:
                throw typeMismatchException(type, PgqlResultElement.Type.TIMESTAMP_WITH_TIMEZONE);
        }
    }

    /**
     * Returns a {@link Point2D Point2D} that was returned at the provided result index.
     *
     * @param elementIdx
     *         Index of the element (starting at <tt>0</tt>).
     *
     * @return The {@link Point2D} object that was returned at the provided result index.
     *
     * @throws IllegalArgumentException
     *         If the specified index does not contain a {@link Point2D} object.
     */
    public Point2D getPoint2D(int elementIdx) {
        final Type type = resultElements.get(elementIdx).getElementType();
        if (type == null) {
            return null;
        }
        if (type != PgqlResultElement.Type.POINT2D) {
            throw typeMismatchException(type, PgqlResultElement.Type.POINT2D);
        }
        return (Point2D) rawResult.get(elementIdx);
    }

    /**
     * Returns the string with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the string with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=string)
     */
    public String getString(String elementName) {
        return getString(resultElementsMap.get(elementName));
    }

    /**
     * Returns the date with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the date with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=date)
     */
    public LocalDate getDate(String elementName) {
        return getDate(resultElementsMap.get(elementName));
    }

    /**
     * Returns the time with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the time with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=time)
     */
    public LocalTime getTime(String elementName) {
        return getTime(resultElementsMap.get(elementName));
    }

    /**
     * Returns the datetime with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the datetime with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=timestamp)
     */
    public LocalDateTime getTimestamp(String elementName) {
        return getTimestamp(resultElementsMap.get(elementName));
    }

    /**
     * Returns the offset time with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the offset time with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=offset time)
     */
    public OffsetTime getTimeWithTimezone(String elementName) {
        return getTimeWithTimezone(resultElementsMap.get(elementName));
    }

    /**
     * Returns the offset datetime with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the offset datetime with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=offset datetime)
     */
    public OffsetDateTime getTimestampWithTimezone(String elementName) {
        return getTimestampWithTimezone(resultElementsMap.get(elementName));
    }

    /**
     * Returns a {@link Point2D Point2D} that was returned at the provided named result.
     *
     * @param elementName
     *         name of the element
     *
     * @return The {@link Point2D} object that was returned at the provided named result.
     *
     * @throws IllegalArgumentException
     *         If a named result with the specified name does not contain a {@link Point2D} object.
     */
    public Point2D getPoint2D(String elementName) {
        return getPoint2D(resultElementsMap.get(elementName));
    }

    /**
     * Returns the integer at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the integer at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=integer)
     */
    public Integer getInteger(int elementIdx) {
        Type type = resultElements.get(elementIdx).getElementType();
        if (type == null) {
            return null;
        }
        switch (type) {
            case INTEGER:
                return getNumber(Type.INTEGER, elementIdx, Number::intValue,
                        (intIn, intOut) -> true);
            case LONG:
                // The value is accepted only if widening the int result back to long gives the
                // input. For example, 3,000,000,000L becomes -1,294,967,296 and is rejected with
                // IllegalStateException.
                return getNumber(Type.INTEGER, elementIdx, Number::intValue,
                        (longIn, intOut) -> longIn.longValue() == intOut.longValue());
            case FLOAT:
                return getNumber(Type.INTEGER, elementIdx, Number::intValue,
                        (floatIn, intOut) -> ((float) floatIn + 1 > Integer.MIN_VALUE) && (((float) floatIn
                                - 1 < Integer.MAX_VALUE)));
            case DOUBLE:
                return getNumber(Type.INTEGER, elementIdx, Number::intValue,
                        (doubleIn, intOut) -> ((double) doubleIn + 1 > Integer.MIN_VALUE) && (((double) doubleIn
                                - 1 < Integer.MAX_VALUE)));
            default:
                throw typeMismatchException(type, PgqlResultElement.Type.INTEGER);
        }
    }

    /**
     * Returns the integer with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the integer with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=integer)
     */
    public Integer getInteger(String elementName) {
        return getInteger(resultElementsMap.get(elementName));
    }

    /**
     * Returns the long at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the long at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=long)
     */
    public Long getLong(int elementIdx) {
        Type type = resultElements.get(elementIdx).getElementType();
        if (type == null) {
            return null;
        }
        switch (type) {
            case INTEGER:
            case LONG:
                // Every INTEGER or LONG value fits in a long, so the range check always passes.
                return getNumber(Type.LONG, elementIdx, Number::longValue,
                        (intIn, longOut) -> true);
            case FLOAT:
                return getNumber(Type.LONG, elementIdx, Number::longValue,
                        (floatIn, longOut) -> ((float) floatIn + 1 > Long.MIN_VALUE) && (((float) floatIn
                                - 1 < Long.MAX_VALUE)));
            case DOUBLE:
                return getNumber(Type.LONG, elementIdx, Number::longValue,
                        (doubleIn, longOut) -> ((double) doubleIn + 1 > Long.MIN_VALUE) && (((double) doubleIn
                                - 1 < Long.MAX_VALUE)));
            default:
                throw typeMismatchException(type, PgqlResultElement.Type.LONG);
        }
    }

    /**
     * Returns the long with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the long with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=long)
     */
    public Long getLong(String elementName) {
        return getLong(resultElementsMap.get(elementName));
    }

    /**
     * Returns the float at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the float at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=float)
     */
    public Float getFloat(int elementIdx) {
        // Any numeric column type is accepted. The range check always passes, so narrowing DOUBLE
        // to FLOAT can lose precision or give infinity without an error.
        return getFloatOrDouble(Type.FLOAT, elementIdx, Number::floatValue, (numberIn, floatOut) -> true);
    }

    /**
     * Returns the float with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the float with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=float)
     */
    public Float getFloat(String elementName) {
        return getFloat(resultElementsMap.get(elementName));
    }

    /**
     * Returns the double at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the double at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=double)
     */
    public Double getDouble(int elementIdx) {
        // Any numeric column type is widened or passed through to double without a range check.
        return getFloatOrDouble(Type.DOUBLE, elementIdx, Number::doubleValue, (numberIn, doubleOut) -> true);
    }

    /**
     * Returns the double with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the double with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=double)
     */
    public Double getDouble(String elementName) {
        return getDouble(resultElementsMap.get(elementName));
    }

    /**
     * Returns the boolean at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the boolean at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=boolean)
     */
    public Boolean getBoolean(int elementIdx) {
        checkResultTypeLoosely(elementIdx, PgqlResultElement.Type.BOOLEAN);
        return (Boolean) rawResult.get(elementIdx);
    }

    /**
     * Returns the boolean with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the boolean with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=boolean)
     */
    public Boolean getBoolean(String elementName) {
        return getBoolean(resultElementsMap.get(elementName));
    }

    /**
     * Returns the vertex labels at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the vertex labels at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=vertex labels)
     */
    public Set<String> getVertexLabels(int elementIdx) {
        checkResultTypeLoosely(elementIdx, PgqlResultElement.Type.VERTEX_LABELS);
        // The cast is unchecked, and the set is returned as stored.
        return (Set<String>) rawResult.get(elementIdx);
    }

    /**
     * Returns the vertex labels with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the vertex labels with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=vertex labels)
     */
    public Set<String> getVertexLabels(String elementName) {
        return getVertexLabels(resultElementsMap.get(elementName));
    }

    /**
     * Returns the edge label at the provided index.
     *
     * @param elementIdx
     *         the index of the element, starts with 0
     * @return the edge label at the provided index
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=edge label)
     */
    public String getEdgeLabel(int elementIdx) {
        checkResultTypeLoosely(elementIdx, PgqlResultElement.Type.EDGE_LABEL);
        return (String) rawResult.get(elementIdx);
    }

    /**
     * Returns the edge label with the provided name.
     *
     * @param elementName
     *         name of the element
     * @return the edge label with the provided name
     * @throws IllegalArgumentException
     *         if the requested type does not match the type
     *         returned at the index in the PGQL result
     *         set (=edge label)
     */
    public String getEdgeLabel(String elementName) {
        return getEdgeLabel(resultElementsMap.get(elementName));
    }

    private <T> T getFloatOrDouble(PgqlResultElement.Type requestedType, int elementIdx,
                                   Function<Number, T> doubleOrFloatAccessor,
                                   BiFunction<Number, T, Boolean> outOfRangeCheck) {
        Type type = resultElements.get(elementIdx).getElementType();
        if (type == null) {
            return null;
        }
        // Only INTEGER, LONG, FLOAT and DOUBLE get past this point. A null type has already
        // returned null above.
        if (!NUMERIC_TYPES.contains(type)) {
            throw typeMismatchException(type, requestedType);
        }
        return getNumber(requestedType, elementIdx, doubleOrFloatAccessor, outOfRangeCheck);
    }

    private <T> T getNumber(PgqlResultElement.Type requestedType, int elementIdx, Function<Number, T> castFunction,
                            BiFunction<Number, T, Boolean> outOfRangeCheck) {
        Number number = (Number) rawResult.get(elementIdx);
        return castSafely(requestedType, number, castFunction, outOfRangeCheck);
    }

    /**
     * The range check receives both the raw number and the converted result, so each caller picks
     * what to compare. A null raw value returns null before any conversion.
     */
    private static <T> T castSafely(PgqlResultElement.Type requestedType, Number value,
                                    Function<Number, T> castFunction, BiFunction<Number, T, Boolean> outOfRangeCheck) {
        if (value == null) {
            return null;
        }
        T mappedNumber = castFunction.apply(value);
        if (!outOfRangeCheck.apply(value, mappedNumber)) {
            // An out-of-range value raises IllegalStateException, not the IllegalArgumentException
            // used for a type mismatch.
            throw new IllegalStateException(ErrorMessages.getMessage("INVALID_CAST_RANGE", value, requestedType));
        }
        return mappedNumber;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each element is written as "name(TYPE)=value " with a trailing space, in column order.
        // Null types and values print as "null".
        for (int i = 0; i < resultElements.size(); i++) {
            sb.append(resultElements.get(i).getVarName());
            sb.append("(");
            sb.append(resultElements.get(i).getElementType());
            sb.append(")=");
            sb.append(rawResult.get(i));
            sb.append(" ");
        }
        return sb.toString();
    }
}
