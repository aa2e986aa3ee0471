/*
 * Turns a flashback query result set into change records: vertices or edges with parsed property
 * values and a change type taken from the VO column, or plain lists of removed ids. Each instance
 * wraps one result set and one FlashbackParserConfig. Every read method loops on next() until the
 * rows run out, so one instance serves a single read. Column values are converted by property
 * type, and SQL nulls become the type's default value.
 */
package oracle.pgx.api.internal.synchronizer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.types.ChangeType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.GraphPropertyConfig;

/**
 *  Class that parses an Oracle Flashback Query result.
 */
public final class FlashbackToChangeset {

    /**
     * Column name read by getChangeType; the flashback query must expose its operation code under
     * this name.
     */
    static final String VERSIONS_OPERATION = "VO";
    private ResultSet resultSet;
    private FlashbackParserConfig config;


    public FlashbackToChangeset(final ResultSet resultSet, final FlashbackParserConfig config) {
        this.resultSet = resultSet;
        this.config = config;
    }

    public static Object getParsedObject(final ResultSet rs, final String propName, final PropertyType type) throws SQLException {
        // The null check goes through getObject first because primitive getters such as getInt
        // return 0 for SQL NULL, and the date and time getters return null, which the conversions
        // below would dereference.
        if(rs.getObject(propName) == null){
            return type.getDefaultValue();
        }
        switch(type) {
            case INTEGER:
                return rs.getInt(propName);
            case LONG:
                return rs.getLong(propName);
            case FLOAT:
                return rs.getFloat(propName);
            case DOUBLE:
                return rs.getDouble(propName);
            case BOOLEAN:
                return rs.getBoolean(propName);
            case STRING:
                return rs.getString(propName);
            case LOCAL_DATE:
                return rs.getDate(propName).toLocalDate();
            case TIME:
                return rs.getTime(propName).toLocalTime();
            case TIMESTAMP:
                return rs.getTimestamp(propName).toLocalDateTime();
            case TIME_WITH_TIMEZONE:
                // Offset values are fixed at UTC: the timestamp's instant is taken and given
                // offset +00:00.
                return rs.getTimestamp(propName).toInstant().atOffset(ZoneOffset.UTC).toOffsetTime();
            case TIMESTAMP_WITH_TIMEZONE:
                return rs.getTimestamp(propName).toInstant().atOffset(ZoneOffset.UTC);
            default:
                // Any type not listed above reaches here and raises IllegalArgumentException.
                throw new IllegalArgumentException(ErrorMessages.getMessage("FLASHBACK_TYPE_NOT_COMPATIBLE_EXCEPTION", type.toString()));
        }
    }

    public static ChangeType getChangeType(final ResultSet resultSet) {
        String operation = null;
        try {
            operation = resultSet.getString(VERSIONS_OPERATION);
        } catch (SQLException e) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CANNOT_READ_FROM_RESULT_SET", VERSIONS_OPERATION));
        }

        if ("I".equals(operation)) {
            return ChangeType.ADD;
        }
        if ("D".equals(operation)) {
            return ChangeType.REMOVE;
        }
        if ("U".equals(operation)) {
            return ChangeType.MODIFY;
        }

        // Codes I, D and U map to ADD, REMOVE and MODIFY; any other code, or a null column, gives
        // a null change type.
        return null;
    }

    public Object getKeyColumnValue() throws SQLException {
        // Only INTEGER, LONG and STRING keys are accepted, and any other key type throws; a null
        // key type makes the switch throw NullPointerException.
        switch (config.getKeyColumnType()) {
            case INTEGER:
                return resultSet.getInt(config.getKeyColumnName());
            case LONG:
                return resultSet.getLong(config.getKeyColumnName());
            case STRING:
                return resultSet.getString(config.getKeyColumnName());
            default:
                throw new IllegalArgumentException(ErrorMessages.getMessage("KEY_COLUMN_TYPE_NOT_ALLOWED"));
        }
    }

    public List<Object> getRemovedVerticesIds() throws SQLException {
        return getRemovedVerticesIds(config.getKeyColumnName());
    }

    /**
     * Every row's key is read with getLong, which returns 0 for SQL NULL.
     */
    public List<Long> getRemovedEdgesIds(final String keyName) throws SQLException {
        final List<Long> removedEdgesIds = new ArrayList<>();
        while (resultSet.next()) {
            removedEdgesIds.add(resultSet.getLong(keyName));
        }
        return removedEdgesIds;
    }

    public List<Object> getRemovedVerticesIds(String keyName) throws SQLException {
        final List<Object> removedVerticesIds = new ArrayList<>();
        while (resultSet.next()) {
            // Vertex ids are read as strings for STRING keys and as long otherwise.
            switch (config.getKeyColumnType()) {
                case STRING:
                    removedVerticesIds.add(resultSet.getString(keyName));
                    break;
                default:
                    removedVerticesIds.add(resultSet.getLong(keyName));
            }
        }
        return removedVerticesIds;
    }

    public List<Long> getRemovedEdgesIds() throws SQLException {
        return getRemovedEdgesIds(config.getKeyColumnName());
    }

    public List<FlashbackVertex> parseVerticesToChangeSet() throws SQLException {
        List<FlashbackVertex> vertices = new ArrayList<>();

        while (resultSet.next()) {
            final Map<String, Object> properties = new HashMap<>();
            // The id keeps the configured key type, so a STRING key gives a String id and a LONG
            // key gives a boxed Long.
            Object vertexId = getKeyColumnValue();
            for (final GraphPropertyConfig prop : config.getPropertiesData()) {
                Object property = getParsedObject(resultSet, prop.getName(), prop.getType());
                properties.put(prop.getName(), property);
            }

            // Every vertex gets the same label list object from the config, and its change type is
            // read from the current row.
            vertices.add(new FlashbackVertex (
                    vertexId,
                    getChangeType(resultSet),
                    config.getVertexLabels(),
                    properties));

        }
        return vertices;
    }

    public List<FlashbackEdge> parseEdgesToChangeSet() throws SQLException {
        final List<FlashbackEdge> edges = new ArrayList<>();

        while (resultSet.next()) {
            final Map<String, Object> properties = new HashMap<>();
            // Edge ids are always read as LONG, whatever the key column type; for a SQL NULL key
            // the value comes from the default of PropertyType.LONG.
            long edgeId = (long) getParsedObject(resultSet, config.getKeyColumnName(), PropertyType.LONG);
            for (final GraphPropertyConfig prop : config.getPropertiesData()) {
                Object property = getParsedObject(resultSet, prop.getName(), prop.getType());
                properties.put(prop.getName(), property);
            }

            // getLong returns 0 when an endpoint column is SQL NULL.
            final long sVid = resultSet.getLong(config.getSourceVertexIdName());
            final long dVid = resultSet.getLong(config.getDestVertexIdName());

            edges.add(new FlashbackEdge(
                    edgeId,
                    config.getEdgeLabel(),
                    sVid,
                    dVid,
                    getChangeType(resultSet),
                    properties));
        }
        return edges;
    }

}
