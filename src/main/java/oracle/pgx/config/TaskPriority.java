package oracle.pgx.config;

/**
 * Priority of a task in the engine's scheduler.
 */
public enum TaskPriority {
  /**
   * Declared lowest first, so the enum's natural order follows priority.
   */
  LOW,
  MEDIUM,
  HIGH
}
