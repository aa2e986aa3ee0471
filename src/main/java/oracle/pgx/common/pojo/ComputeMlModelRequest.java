/*
 * Carries the graph, graphlet id property type and batch flag for an MlModel fit or inference
 * request.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import oracle.pgx.common.PgxId;

/**
 * POJO to represent a MlModel compute request.
 */
@ApiModel(value = "Compute-MlModel-Request", description = "Holds the parameters of a compute request for MlModel (fit/inference)")
public class ComputeMlModelRequest extends UnsafeHttpMethodRequest {


	@JsonInclude
	public PgxId graphId;

	@JsonInclude
	public String graphletIdPropertyType;

	/**
	 * A boxed Boolean, so an absent flag stays null rather than false.
	 */
	@JsonInclude
	public Boolean isBatch;

	public ComputeMlModelRequest() {
		// No initialization needed
	}
}
