/*
 * Carries the inputs for starting the shell: a config map or JSON text, keystore details, and
 * flags that choose the config source.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

import oracle.pgx.config.PgxConfig;

/**
 * POJO to convey a request to power on the PGX shell.
 */
public class ControlStartRequest extends UnsafeHttpMethodRequest {

	@JsonInclude
	public Map<PgxConfig.Field, Object> mapConfig;

	@JsonInclude
	public String json;

	@JsonInclude
	public String keystorePath;

	/**
	 * The password is a char array rather than a String.
	 */
	@JsonInclude
	public char[] keystorePassword;

	/**
	 * Both flags default to false.
	 */
	@JsonInclude
	public boolean startWithConfig = false;

	@JsonInclude
	public boolean startWithJson = false;

	public ControlStartRequest() {
	}
}
