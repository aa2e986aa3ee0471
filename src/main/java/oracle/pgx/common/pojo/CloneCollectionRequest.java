package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * POJO to represent a clone collection request.
 */
public class CloneCollectionRequest extends UnsafeHttpMethodRequest {

	/**
	 * Included in output even when null.
	 */
	@JsonInclude
	public String newCollectionName;

}
