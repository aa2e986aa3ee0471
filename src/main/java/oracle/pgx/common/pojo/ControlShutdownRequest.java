/*
 * Carries the options for shutting down the server.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * POJO to represent a shutdown request.
 */
public class ControlShutdownRequest extends UnsafeHttpMethodRequest {

	@JsonInclude
	public boolean shutdownIfRunning = false;

	/**
	 * The timeout is text, read together with timeUnit.
	 */
	@JsonInclude
	public String timeout;

	@JsonInclude
	public String timeUnit;

	@JsonInclude
	public boolean forceShutdown = false;

	public ControlShutdownRequest() {
	}
}
