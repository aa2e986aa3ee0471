package oracle.pgx.api.mllib;

import oracle.pgx.config.mllib.GraphWiseDgiLayerConfig;
import oracle.pgx.config.mllib.corruption.CorruptionFunction;

/**
 * Builds the DGI layer config, setting its corruption, readout and discriminator.
 */
public class GraphWiseDgiLayerConfigBuilder {

    private final GraphWiseDgiLayerConfig dgiLayerConfig;

    public GraphWiseDgiLayerConfigBuilder() {
        // Created once per builder; unset parts keep the config's defaults.
        dgiLayerConfig = new GraphWiseDgiLayerConfig();
    }

    /**
     * Set the {@code CorruptionFunction} used within this GraphWise DGI layer
     *
     * @param corruptionFunction Corruption function implementation
     * @return the current builder instance
     */
    public GraphWiseDgiLayerConfigBuilder setCorruptionFunction(CorruptionFunction corruptionFunction) {
        dgiLayerConfig.setCorruptionFunction(corruptionFunction);
        return this;
    }

    /**
     * Set the {@code ReadOutFunction} used within this GraphWise DGI layer
     *
     * @param readoutFunction Readout function implementation
     * @return the current builder instance
     */
    public GraphWiseDgiLayerConfigBuilder setReadoutFunction(GraphWiseDgiLayerConfig.ReadoutFunction readoutFunction) {
        dgiLayerConfig.setReadoutFunction(readoutFunction);
        return this;
    }

    /**
     * Set the {@code Discriminator} used within this GraphWise DGI layer
     *
     * @param discriminator Discriminator implementation
     * @return the current builder instance
     */
    public GraphWiseDgiLayerConfigBuilder setDiscriminator(GraphWiseDgiLayerConfig.Discriminator discriminator) {
        dgiLayerConfig.setDiscriminator(discriminator);
        return this;
    }

    /**
     * Build the {@code GraphWiseDgiLayerConfig}
     *
     * @return The {@code GraphWiseDgiLayerConfig}
     */
    public GraphWiseDgiLayerConfig build() {
        // Returns the live config, not a copy, so later setter calls still change it.
        return dgiLayerConfig;
    }
}
