/*
 * Enumerates the tunable execution environment settings. Each constant pairs a config field, or
 * for ALLOW_MULTIPLE_CONCURRENT_TASKS only a Java type, with optional validators. verify checks a
 * value's type and then runs the validators before it is sent. isPoolBound separates per-pool
 * settings from session-wide ones, and getField returns the underlying config field.
 */
package oracle.pgx.api.executionenvironment;

import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.AnalysisTaskConfig;
import oracle.pgx.config.ConfigField;
import oracle.pgx.config.EnterpriseSchedulerConfig;
import oracle.pgx.config.PgxConfig;
import oracle.pgx.validation.IsPositiveOrNullValidator;
import oracle.pgx.validation.Validator;

public enum ExecutionEnvironmentField {
  NUM_THREADS_PER_TASK(EnterpriseSchedulerConfig.Field.NUM_IO_THREADS_PER_TASK,
      IsPositiveOrNullValidator.IS_POSITIVE_INTEGER),
  WEIGHT(AnalysisTaskConfig.Field.WEIGHT, IsPositiveOrNullValidator.IS_POSITIVE_INTEGER),
  PRIORITY(AnalysisTaskConfig.Field.PRIORITY),
  MAX_NUM_THREADS(AnalysisTaskConfig.Field.MAX_THREADS, IsPositiveOrNullValidator.IS_POSITIVE_INTEGER),
  UPDATE_CONSISTENCY_MODEL(PgxConfig.Field.IN_PLACE_UPDATE_CONSISTENCY_MODEL),
  /**
   * Built from a bare type, so this constant's field is null and getField returns null.
   */
  ALLOW_MULTIPLE_CONCURRENT_TASKS(Boolean.class);

  private final ConfigField field;

  private final Validator[] validators;

  private final Class<?> type;

  ExecutionEnvironmentField(ConfigField field, Validator... validators) {
    this.field = field;
    this.validators = validators;
    // The accepted value type is taken from the config field itself.
    this.type = field.getType();
  }

  ExecutionEnvironmentField(Class<?> type, Validator... validators) {
    this.field = null;
    this.validators = validators;
    this.type = type;
  }

  public boolean isPoolBound() {
    switch (this) {
      case NUM_THREADS_PER_TASK:
      case WEIGHT:
      case PRIORITY:
      case MAX_NUM_THREADS:
        return true;
      case UPDATE_CONSISTENCY_MODEL:
      case ALLOW_MULTIPLE_CONCURRENT_TASKS:
        return false;
      default:
        // Reached only if a constant is added without being listed in this switch.
        throw new IllegalEnumConstantException(this);
    }
  }

  public <T extends ConfigField> T getField(Class<T> expectedClass) {
    // Constants without a config field return null before any class check.
    if (field == null) {
      return null;
    }
    if (!field.getClass().isAssignableFrom(expectedClass)) {
      ErrorMessages.throwException(IllegalArgumentException::new, "INVALID_EXECUTION_ENVIRONMENT_CONFIG_FIELD",
          expectedClass, this);
    }
    return expectedClass.cast(field);
  }

  public ConfigField getField() {
    return field;
  }

  public void checkType(Object o) {
    // null is accepted for every field; it is the value used when resetting.
    if (o == null) {
      return;
    }
    Class<?> expectedType = getType();
    Class<?> givenType = o.getClass();
    // Subtypes of the expected type pass, since the check uses isAssignableFrom.
    if (!expectedType.isAssignableFrom(givenType)) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("UNEXPECTED_TYPE", expectedType, givenType));
    }
  }

  public void verify(Object value) {
    // The type is checked before the validators run. Each validator gets the constant name for its
    // messages.
    checkType(value);
    for (Validator validator : validators) {
      validator.validate(value, this.name());
    }
  }

  public Class<?> getType() {
    return type;
  }
}
