package oracle.pgx.config.mllib.corruption;

/**
 * How the DGI layer of an unsupervised GraphWise model corrupts the graph to get negative samples.
 * The user hands an implementation to the layer builder; the engine reads it.
 */
public interface CorruptionFunction {
}
