/*
 * Inference request for a supervised graphwise model. It gives the graph id, the inference type,
 * the vertices as id-typed objects with a flag saying whether they are wrapped, and a float
 * threshold.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;

import oracle.pgx.api.mllib.SupervisedGraphWiseModel;
import oracle.pgx.common.PgxId;

@ApiModel(value = "SupervisedGraphWise-Inference-Request", description = "Holds the parameters of a inference request for a supervised graphwise model")
public class SupervisedGraphWiseInferenceMlModelRequest extends UnsafeHttpMethodRequest {
  @JsonInclude
  public PgxId graphId;

  public SupervisedGraphWiseModel.SupervisedGraphWiseInferenceType inferenceType;

  @JsonInclude
  public List<IdTypedObject> vertices;

  @JsonInclude
  public Boolean verticesWrapped;

  /**
   * Primitive, so it reads 0.0 when omitted.
   */
  @JsonInclude
  public float threshold;
}
