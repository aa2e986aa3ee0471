package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import oracle.pgx.common.PgxId;

/**
 * POJO class to convey a request to combine several base properties into a derived property.
 */
public class CombinePropertyRequest extends AbstractPropertyRequest {

	@JsonInclude
	public String name;

	/**
	 * Ids of the base properties to combine.
	 */
	@JsonInclude
	public List<PgxId> propertyIds;

	/**
	 * Required no-argument constructor for JSON binding.
	 */
	public CombinePropertyRequest() {
		// nothing to do
	}
}
