package oracle.pgx.common;

/**
 * Relation of a {@link Link} to the object that holds it.
 */
public enum LinkRel {
  SELF,
  PARENT,
  RELATED
}
