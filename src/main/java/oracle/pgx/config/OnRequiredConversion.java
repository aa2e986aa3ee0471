package oracle.pgx.config;

/**
 * What to do when a value needs a conversion to the configured type.
 */
public enum OnRequiredConversion {
  CONVERT_SILENTLY,
  CONVERT_AND_LOG,
  CONVERT_AND_LOG_ONCE,
  ERROR
}
