package oracle.pgx.common.types;

/**
 * Type token of vertex values, as {@link PropertyType#VERTEX} names them (e.g. for typed algorithm
 * arguments). It has no instances.
 */
public final class Node {

  /**
   * The constructor is private so no instance exists and only Node.class is ever used.
   */
  private Node() {
  }
}
