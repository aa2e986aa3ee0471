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
import java.util.List;

/**
 * A query prepared once and executed many times; bind variables are numbered from 1.
 */
public interface PreparedStatement extends AutoCloseable {

  ResultSet<?> executeQuery() throws PgqlException;

  boolean execute() throws PgqlException;

  ResultSet<?> getResultSet() throws PgqlException;

  void setBoolean(int parameterIndex, boolean x) throws PgqlException;

  void setDouble(int parameterIndex, double x) throws PgqlException;

  void setFloat(int parameterIndex, float x) throws PgqlException;

  void setInt(int parameterIndex, int x) throws PgqlException;

  void setLong(int parameterIndex, long x) throws PgqlException;

  void setString(int parameterIndex, String x) throws PgqlException;

  void setDate(int parameterIndex, LocalDate x) throws PgqlException;

  void setTime(int parameterIndex, LocalTime x) throws PgqlException;

  void setTimestamp(int parameterIndex, LocalDateTime x) throws PgqlException;

  void setTimeWithTimezone(int parameterIndex, OffsetTime x) throws PgqlException;

  void setTimestampWithTimezone(int parameterIndex, OffsetDateTime x) throws PgqlException;

  void setArray(int parameterIndex, List<?> x) throws PgqlException;

  @Override
  void close() throws PgqlException;
}
