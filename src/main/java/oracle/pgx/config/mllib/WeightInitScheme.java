package oracle.pgx.config.mllib;

/**
 * How the weights of a layer of a GraphWise model are initialized.
 */
public enum WeightInitScheme {
  /**
   * ONES and ZEROS give every weight the same starting value.
   */
  XAVIER,
  XAVIER_UNIFORM,
  HE,
  ONES,
  ZEROS
}
