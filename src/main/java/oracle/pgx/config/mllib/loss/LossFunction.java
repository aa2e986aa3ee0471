package oracle.pgx.config.mllib.loss;

/**
 * The loss function a supervised GraphWise model is trained with. The plain losses of
 * {@link oracle.pgx.config.mllib.SupervisedGraphWiseModelConfig.LossFunction} are such loss
 * functions.
 */
public interface LossFunction {
}
