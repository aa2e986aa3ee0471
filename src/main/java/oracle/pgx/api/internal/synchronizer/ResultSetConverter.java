/*
 * Reads typed values from the current row of a JDBC ResultSet by column label. getParsedObject
 * routes on the PGX property type: it first returns the type's default for SQL NULL, then sends
 * numeric and temporal types to helpers and handles boolean and string itself. Unsupported types
 * throw IllegalArgumentException. Key values are read separately, using the key type and key
 * column of a provider config.
 */
package oracle.pgx.api.internal.synchronizer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.OffsetDateTime;
import java.time.OffsetTime;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.RdbmsEntityProviderConfig;

public final class ResultSetConverter {
  private ResultSetConverter() {
  }

  public static Object getParsedObject(ResultSet rs, String propName, PropertyType type) throws SQLException {
    // Checked through getObject so that a NULL reads as the type default rather than the 0 or
    // false that primitive getters return. The temporal helper's unchecked dereferences also rely
    // on this early return.
    if (rs.getObject(propName) == null) {
      return type.getDefaultValue();
    }
    if (type.isNumericType()) {
      return getNumericObject(rs, propName, type);
    } else if (type.isTemporalType()) {
      return getTemporalObject(rs, propName, type);
    }
    switch (type) {
      case BOOLEAN:
        return rs.getBoolean(propName);
      case STRING:
        return rs.getString(propName);
      default:
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("FLASHBACK_TYPE_NOT_COMPATIBLE_EXCEPTION", type.toString())
        );
    }
  }

  private static Object getNumericObject(ResultSet rs, String propName, PropertyType type) throws SQLException {
    switch (type) {
      case INTEGER:
        return rs.getInt(propName);
      case LONG:
        return rs.getLong(propName);
      case FLOAT:
        return rs.getFloat(propName);
      case DOUBLE:
        return rs.getDouble(propName);
      default:
        throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_TYPE", propName));
    }
  }

  private static Object getTemporalObject(ResultSet rs, String propName, PropertyType type) throws SQLException {
    switch (type) {
      case LOCAL_DATE:
        return rs.getDate(propName).toLocalDate();
      case TIME:
        return rs.getTime(propName).toLocalTime();
      case TIMESTAMP:
        return rs.getTimestamp(propName).toLocalDateTime();
      case TIME_WITH_TIMEZONE:
        // Zoned types are fetched directly as java.time objects, keeping the offset, while the
        // plain temporal types convert from java.sql values.
        return rs.getObject(propName, OffsetTime.class);
      case TIMESTAMP_WITH_TIMEZONE:
        return rs.getObject(propName, OffsetDateTime.class);
      default:
        throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_TYPE", propName));
    }
  }

  public static Object getKeyColumnValue(ResultSet resultSet, RdbmsEntityProviderConfig providerConfig)
      throws SQLException {
    return getKeyColumnValue(resultSet, providerConfig.getKeyType(), providerConfig.getKeyColumn());
  }

  /**
   * No NULL check here: by JDBC rules a NULL INTEGER or LONG key reads as 0, and a NULL STRING key
   * reads as null.
   */
  public static Object getKeyColumnValue(ResultSet resultSet, IdType keyType, String keyColName) throws SQLException {
    switch (keyType) {
      case INTEGER:
        return resultSet.getInt(keyColName);
      case LONG:
        return resultSet.getLong(keyColName);
      case STRING:
        return resultSet.getString(keyColName);
      default:
        throw new IllegalArgumentException(ErrorMessages.getMessage("KEY_COLUMN_TYPE_NOT_ALLOWED"));
    }
  }

}
