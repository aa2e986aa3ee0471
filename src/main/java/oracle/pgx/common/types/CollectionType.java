package oracle.pgx.common.types;

/**
 * Kind of a collection: a set (no duplicates, no order) or a sequence (ordered, duplicates allowed).
 */
public enum CollectionType {
  /**
   * SET ignores duplicates and order, while SEQUENCE keeps both.
   */
  SET,
  SEQUENCE
}
