/*
 * Request body for running an analysis. It carries the argument array, the return type the caller
 * expects and the workload characteristics to use when executing. Each field carries Swagger
 * documentation, and all three are written even when null.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import oracle.pgx.api.internal.Argument;
import oracle.pgx.api.internal.characteristic.WorkloadCharacteristicSet;
import oracle.pgx.common.types.ReturnType;

/**
 * JSON bean encapsulating a request to run an analysis
 */
public class RunAnalysisRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  @ApiModelProperty("Argument array to pass to the analysis as arguments.")
  public Argument[] args;

  @JsonInclude
  @ApiModelProperty("Return type we expect.")
  public ReturnType expectedReturnType;

  @JsonInclude
  @ApiModelProperty(value = "Characteristics to use when executing the analysis.")
  public WorkloadCharacteristicSet workloadCharacteristics;
}
