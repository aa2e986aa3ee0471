package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

import oracle.pgx.config.PgxConfig;

/**
 * POJO to convey a request to update the configuration of the PGX shell.
 */
public class ControlConfigUpdateRequest extends UnsafeHttpMethodRequest {

	/**
	 * Config values keyed by field, used when updateWithJson is false.
	 */
	@JsonInclude
	public Map<PgxConfig.Field, Object> mapConfig;

	@JsonInclude
	public String json;

	/**
	 * Selects whether the json text or the map is applied.
	 */
	@JsonInclude
	public boolean updateWithJson;

	public ControlConfigUpdateRequest() {
		// nothing to do
	}
}
