package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * POJO class to convey a request to check whether a collection contains a specified element.
 */
@JsonDeserialize(using = ContainsElementDeserializer.class)
public class ContainsElementRequest extends UnsafeHttpMethodRequest {

	/**
	 * Filled by ContainsElementDeserializer; its runtime type depends on "wrapped".
	 */
	@JsonInclude
	public Object element;

	/**
	 * Read by the deserializer but never set on the result.
	 */
	@JsonInclude
	public Boolean wrapped;

	public ContainsElementRequest() {
		// nothing to do
	}
}
