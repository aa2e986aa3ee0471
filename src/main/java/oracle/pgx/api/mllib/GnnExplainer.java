package oracle.pgx.api.mllib;

import oracle.pgx.api.internal.mllib.GnnExplainerConfig;

/**
 * Read-only view of explainer settings; the config is set from within the package, and each getter
 * throws if it was never set.
 */
public class GnnExplainer {
    protected GnnExplainerConfig gnnExplainerConfig;

    /**
     * Package-private so instances are created only inside this package.
     */
    GnnExplainer() { }

    /**
     * Returns the number of optimization steps to learn the explanation
     * @return number of optimization steps
     */
    public int numOptimizationSteps() {
        return gnnExplainerConfig.getNumOptimizationSteps();
    }

    /**
     * Returns the learning rate
     * @return learning rate
     */
    public double learningRate() {
        return gnnExplainerConfig.getLearningRate();
    }

    /**
     * Returns whether to marginalize the computation
     * @return marginalization
     */
    public boolean marginalize() {
        return gnnExplainerConfig.getMarginalize();
    }

}
