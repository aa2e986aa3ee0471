package oracle.pgx.common.types;

/**
 * Type token of edge values, as {@link PropertyType#EDGE} names them (e.g. for typed algorithm
 * arguments). It has no instances.
 */
public final class Edge {

  /**
   * The constructor is private so no instance exists and only Edge.class is ever used.
   */
  private Edge() {
  }
}
