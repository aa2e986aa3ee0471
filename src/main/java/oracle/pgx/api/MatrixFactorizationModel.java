package oracle.pgx.api;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.internal.ApiObject;
import oracle.pgx.common.ObjectHolder;
import oracle.pgx.common.types.PropertyType;

/**
 * A matrix factorization model.
 *
 * @param <ID> vertex id type
 *
 */
public class MatrixFactorizationModel<ID> extends ApiObject {

  private final Analyst analyst;
  private final BipartiteGraph graph;
  private final VertexProperty<ID, PgxVect<Double>> features;
  private final double rmse;

  MatrixFactorizationModel(
      Analyst analyst,
      BipartiteGraph graph,
      VertexProperty<ID, PgxVect<Double>> features,
      double rmse) {
    this.analyst = analyst;
    this.graph = graph;
    this.features = features;
    this.rmse = rmse;
  }

  /**
   * @return a property map with the features of the model
   */
  public VertexProperty<ID, PgxVect<Double>> getFeatures() {
    return features;
  }

  /**
   * @return the root mean square error of the model
   */
  public double getRootMeanSquareError() {
    return rmse;
  }

  /**
   * @param estimateRatingsFor the vertex to get the ratings for
   * @return Get the estimated (predicted) ratings for the vertex. Note that you must have already
   *     created/generated/imported the model features before calling this function. WARNING: This
   *     returns estimated (predicted) ratings, not the original ratings that were used to generate
   *     the model. Do not confuse the two.
   */
  public PgxFuture<VertexProperty<ID, Double>> getEstimatedRatingsAsync(
      PgxVertex<ID> estimateRatingsFor) {
    // This is the future handed back to the caller. The algorithm run is bound to it through
    // cancelOn, and the chain completes it.
    PgxFuture<VertexProperty<ID, Double>> promise = new PgxFuture<>();

    // Carries the property created in the first stage to the last one, because the algorithm
    // stage's own result is discarded.
    ObjectHolder<VertexProperty<ID, Double>> ratingPropertyHolder = new ObjectHolder<>();

    // Creates a DOUBLE vertex property, runs the recommendation builtin to fill it for the given
    // vertex, then yields that property.
    return graph.<ID, Double>createVertexPropertyAsync(PropertyType.DOUBLE).thenCompose(rating -> {
      ratingPropertyHolder.set(rating);
      analyst.addTransientObject(rating);
      return analyst.getBuiltinAlgorithms()
          .pgxBuiltinR2bMatrixFactorizationRecommendations(analyst.getSession().getSessionContext(),
              graph.getId(), estimateRatingsFor.getId(), graph.getIsLeftId(),
              features.getDimension(), features.getPropertyId(), rating.getPropertyId())
          .cancelOn(promise);
    }).thenApply(arg -> {
      VertexProperty<ID, Double> rating = ratingPropertyHolder.get();
      assert (rating != null);
      return rating;
    }).thenComplete(promise);
  }

  /**
   * See {@link #getEstimatedRatingsAsync(PgxVertex)}.
   */
  public VertexProperty<ID, Double> getEstimatedRatings(PgxVertex<ID> estimateRatingsFor)
      throws InterruptedException, ExecutionException {
    // Blocks until the ratings are computed, or the run fails.
    return getEstimatedRatingsAsync(estimateRatingsFor).get();
  }

  @Override
  public String toString() {
    return toString(entry("graph", graph.getName()));
  }
}
