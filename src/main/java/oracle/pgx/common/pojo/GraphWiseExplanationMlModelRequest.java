/*
 * Request body naming a graph and one vertex, with tuning options such as threshold, step count,
 * learning rate, clusters and samples, and the model kind.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import oracle.pgx.common.PgxId;

@ApiModel(value = "GraphWise-Inference-Request",
    description = "Holds the parameters of a inference request for a graphwise model")
public class GraphWiseExplanationMlModelRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public PgxId graphId;
  /**
   * The vertex travels as an IdTypedObject, which pairs its id type with its JSON-encoded value.
   */
  @JsonInclude
  public IdTypedObject vertex;
  @JsonInclude
  public Boolean verticesWrapped;
  @JsonInclude
  public ModelType modelType;
  @JsonInclude
  public Float threshold;
  @JsonInclude
  public Integer numOptimizationSteps;
  @JsonInclude
  public Double learningRate;
  @JsonInclude
  public Boolean marginalize;
  @JsonInclude
  public Integer numClusters;
  @JsonInclude
  public Integer numSamples;

  /**
   * Selects which of the two model kinds, supervised or unsupervised, the request applies to.
   */
  public enum ModelType {
    SUPERVISED,
    UNSUPERVISED
  }
}
