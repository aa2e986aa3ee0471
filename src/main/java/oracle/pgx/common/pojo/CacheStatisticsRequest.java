/*
 * Carries the memory threshold for a cache statistics request.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.config.PgxConfig;

/**
 * POJO to model a cache statistics request.
 */
public class CacheStatisticsRequest extends UnsafeHttpMethodRequest {

	@JsonInclude
	private final double threshold;

	/**
	 * Without an argument, the threshold is taken from the global PgxConfig release-memory
	 * threshold at construction time.
	 */
	public CacheStatisticsRequest() {
		this(PgxConfig.getInstance().getReleaseMemoryThreshold());
	}

	public CacheStatisticsRequest(double threshold) {
		this.threshold = threshold;
	}

	public double getThreshold() {
		return threshold;
	}
}
