package oracle.pgx.config.mllib;

/**
 * The activation function of a layer of a GraphWise model.
 */
public enum ActivationFunction {
  /**
   * The default activation of both convolutional and prediction layers.
   */
  RELU,
  LEAKY_RELU,
  TANH,
  LINEAR
}
