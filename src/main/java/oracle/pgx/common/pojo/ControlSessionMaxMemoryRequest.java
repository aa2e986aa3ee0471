package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * POJO to represent a session specific max memory update.
 */
public class ControlSessionMaxMemoryRequest extends UnsafeHttpMethodRequest {

	/**
	 * Boxed, so a missing size stays null; memoryUnit names its unit.
	 */
	@JsonInclude
	public Integer size;

	@JsonInclude
	public String memoryUnit;

	public ControlSessionMaxMemoryRequest() {
	}
}
