/*
 * Inference request for an unsupervised graphwise model, giving the graph id, the inference type
 * and the vertices as id-typed objects.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;

import oracle.pgx.api.mllib.UnsupervisedGraphWiseModel;
import oracle.pgx.common.PgxId;

@ApiModel(value = "UnsupervisedGraphWise-Inference-Request", description = "Holds the parameters of a inference request for a unsupervised graphwise model")
public class UnsupervisedGraphWiseInferenceMlModelRequest extends UnsafeHttpMethodRequest {
  @JsonInclude
  public PgxId graphId;

  public UnsupervisedGraphWiseModel.UnsupervisedGraphWiseInferenceType inferenceType;

  @JsonInclude
  public List<IdTypedObject> vertices;

  /**
   * Boxed, so null stays distinct from false when the flag is not sent.
   */
  @JsonInclude
  public Boolean verticesWrapped;
}
