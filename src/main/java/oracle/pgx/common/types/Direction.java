package oracle.pgx.common.types;

/**
 * Which edges of a vertex to follow.
 */
public enum Direction {
  OUTGOING,
  INCOMING,
  /**
   * BOTH follows the outgoing and the incoming edges together.
   */
  BOTH
}
