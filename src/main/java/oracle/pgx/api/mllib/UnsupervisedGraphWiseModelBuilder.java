/*
 * Collects settings for an unsupervised GraphWise model and asks the core to create it. The
 * constructor creates a fresh UnsupervisedGraphWiseModelConfig, and each setter changes that one
 * config object and returns the builder so calls can be chained. build() runs the superclass
 * checks and then the DGI layer check. It then sends the config to the core and blocks for the
 * reply. Finally it wraps the returned metadata in a model that shares this builder's session,
 * core, keystore suppliers and graph constructor.
 */
package oracle.pgx.api.mllib;

import java.util.concurrent.ExecutionException;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.mllib.UnsupervisedGraphWiseModelMetadata;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.mllib.GraphWiseDgiLayerConfig;
import oracle.pgx.config.mllib.UnsupervisedGraphWiseModelConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder for {@code UnsupervisedGraphWiseModel}.
 *
 */
public class UnsupervisedGraphWiseModelBuilder extends GraphWiseModelBuilder<UnsupervisedGraphWiseModel, UnsupervisedGraphWiseModelConfig, UnsupervisedGraphWiseModelBuilder>  {
    private static final Logger LOG = LoggerFactory.getLogger(SupervisedGraphWiseModelBuilder.class);
    private final PgxSession session;
    private final Core core;
    private final Supplier<String> keystorePathSupplier;
    private final Supplier<char[]> keystorePasswordSupplier;

    private final BiFunction<PgxSession, Graph, PgxGraph> graphConstructor;

    public UnsupervisedGraphWiseModelBuilder(PgxSession session, Core core, Supplier<String> keystorePathSupplier, Supplier<char[]> keystorePasswordSupplier, BiFunction<PgxSession, Graph, PgxGraph> graphConstructor) {
        this.session = session;
        this.core = core;
        this.keystorePathSupplier = keystorePathSupplier;
        this.keystorePasswordSupplier = keystorePasswordSupplier;
        // The config is created here so that setters called before build() always have an object
        // to write into.
        this.modelConfig = new UnsupervisedGraphWiseModelConfig();
        this.graphConstructor = graphConstructor;
    }

    public UnsupervisedGraphWiseModelBuilder setDgiLayerConfig(GraphWiseDgiLayerConfig layerConfig) {
        modelConfig.setDgiLayerConfig(layerConfig);
        return this;
    }

    public UnsupervisedGraphWiseModelBuilder setLossFunction(UnsupervisedGraphWiseModelConfig.LossFunction lossFunction) {
        modelConfig.setLossFunction(lossFunction);
        return this;
    }

    /**
     * A missing DGI layer config is rejected before any call reaches the core, so the caller gets
     * an IllegalArgumentException right away.
     */
    private void validateDgiLayerConfig() {
        if (modelConfig.getDgiLayerConfig() == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_PREDICTION_LAYERS"));
        }
    }

    @Override
    public UnsupervisedGraphWiseModel build() throws InterruptedException, ExecutionException {
        // The superclass checks run first, so their errors take precedence over a missing DGI
        // layer config.
        super.validateAll();
        validateDgiLayerConfig();
        LOG.debug("Building Model...");
        // The first argument is left null. The model is built from the metadata the core returns,
        // not from this object.
        UnsupervisedGraphWiseModelMetadata metadata = new UnsupervisedGraphWiseModelMetadata(null, modelConfig);
        // get() blocks the caller. A failure in the core is rethrown as ExecutionException, and an
        // interrupted wait as InterruptedException.
        return core.createUnsupervisedGraphWiseModel(session.getSessionContext(), metadata)
            .thenApply(metaData -> new UnsupervisedGraphWiseModel(session, core, keystorePathSupplier, keystorePasswordSupplier, metaData,  graphConstructor)).get();
    }

    /**
     * Inherited setters return this method's result, so chained calls keep the concrete builder
     * type.
     */
    @Override
    protected UnsupervisedGraphWiseModelBuilder getThis() {
        return this;
    }
}
