package oracle.pgx.config.mllib.batchgenerator;

/**
 * How the training vertices of a supervised GraphWise model are grouped into batches. The user
 * hands an implementation to the model builder; the engine reads it.
 */
public interface BatchGenerator {
}
