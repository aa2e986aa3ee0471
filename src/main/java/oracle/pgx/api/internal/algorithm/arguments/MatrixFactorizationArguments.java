package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for matrix factorization. The constants are defaults exposed to callers, and
 * getAvailableArgs lists the only argument names this holder accepts.
 */
public final class MatrixFactorizationArguments extends AbstractArguments {
  /** Default value of `learningRate` parameter. */
  public static final double LEARNING_RATE = 0.1;
  /** Default value of `changePerStep` parameter. */
  public static final double CHANGE_PER_STEP = 0.9;
  /** Default value of `lambda` parameter. */
  public static final double LAMBDA = 0.1;
  /** Default value of `maxStep` parameter. */
  public static final int MAX_STEP = 100;
  /** Default value of `vectorLength` parameter. */
  public static final int VECTOR_LENGTH = 20;
  /** Default name of the property where PGX will store matrix factorization properties. */
  public static final String FEATURES_NAME = "matrix_factorization";

  @Override
  protected Collection<String> getAvailableArgs() {
    // The order and spelling must match the names callers pass in. An argument missing from this
    // list is not available, so a new parameter has to be added here as well.
    return Arrays.asList(
        "graph",
        "weight",
        "learningRate",
        "changePerStep",
        "lambda",
        "maxStep",
        "vectorLength",
        "features",
        "featuresModelName");
  }
}
