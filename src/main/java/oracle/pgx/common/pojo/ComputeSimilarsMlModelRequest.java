package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

/**
 * POJO to represent a compute similars request.
 */
@ApiModel(value = "ComputeSimilars-MlModel-Request", description = "Holds the parameters of a MlModel compute similars request")
public class ComputeSimilarsMlModelRequest extends UnsafeHttpMethodRequest {

	/**
	 * Id of the single entity to query.
	 */
	@JsonInclude
	public String id;

	/**
	 * Primitive, so a missing value binds to 0.
	 */
	@JsonInclude
	public int k;

	public ComputeSimilarsMlModelRequest() {
		// No initialization needed
	}
}
