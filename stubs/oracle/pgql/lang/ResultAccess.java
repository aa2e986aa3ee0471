/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Typed access to the values of one row; column indexes are 1-based.
 */
public interface ResultAccess {

  Object getObject(int columnIdx) throws PgqlException;

  Object getObject(String columnName) throws PgqlException;

  String getString(int columnIdx) throws PgqlException;

  String getString(String columnName) throws PgqlException;

  Integer getInteger(int columnIdx) throws PgqlException;

  Integer getInteger(String columnName) throws PgqlException;

  Long getLong(int columnIdx) throws PgqlException;

  Long getLong(String columnName) throws PgqlException;

  Float getFloat(int columnIdx) throws PgqlException;

  Float getFloat(String columnName) throws PgqlException;

  Double getDouble(int columnIdx) throws PgqlException;

  Double getDouble(String columnName) throws PgqlException;

  Boolean getBoolean(int columnIdx) throws PgqlException;

  Boolean getBoolean(String columnName) throws PgqlException;

  Set<String> getVertexLabels(int columnIdx) throws PgqlException;

  Set<String> getVertexLabels(String columnName) throws PgqlException;

  LocalDate getDate(int columnIdx) throws PgqlException;

  LocalDate getDate(String columnName) throws PgqlException;

  LocalTime getTime(int columnIdx) throws PgqlException;

  LocalTime getTime(String columnName) throws PgqlException;

  LocalDateTime getTimestamp(int columnIdx) throws PgqlException;

  LocalDateTime getTimestamp(String columnName) throws PgqlException;

  OffsetTime getTimeWithTimezone(int columnIdx) throws PgqlException;

  OffsetTime getTimeWithTimezone(String columnName) throws PgqlException;

  OffsetDateTime getTimestampWithTimezone(int columnIdx) throws PgqlException;

  OffsetDateTime getTimestampWithTimezone(String columnName) throws PgqlException;

  Date getLegacyDate(int columnIdx) throws PgqlException;

  Date getLegacyDate(String columnName) throws PgqlException;

  <T> List<T> getList(int columnIdx) throws PgqlException;

  <T> List<T> getList(String columnName) throws PgqlException;
}
