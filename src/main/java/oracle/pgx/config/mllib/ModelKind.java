package oracle.pgx.config.mllib;

/**
 * The kinds of machine learning models.
 */
public enum ModelKind {
  /**
   * Carried by the loading and storing configurations to name the model they hold.
   */
  DEEPWALK,
  PG2VEC,
  SUPERVISED_GRAPHWISE,
  UNSUPERVISED_GRAPHWISE
}
