package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;

/**
 * POJO to represent a compute similars request (batch processing).
 */
@ApiModel(value = "ComputeSimilarsBatched-MlModel-Request", description = "Holds the parameters of a MlMode compute similars request (batch processing)")
public class ComputeSimilarsBatchedMlModelRequest extends UnsafeHttpMethodRequest {

	/**
	 * Ids whose similars are computed in one call.
	 */
	@JsonInclude
	public List<String> idList;

	/**
	 * Primitive, so a missing value binds to 0.
	 */
	@JsonInclude
	public int k;

	public ComputeSimilarsBatchedMlModelRequest() {
		// No initialization needed
	}

}
