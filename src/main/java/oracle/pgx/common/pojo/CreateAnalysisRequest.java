/*
 * Carries analysis source code with the compiler optimizations to disable and the parallel,
 * verbose and overwrite flags.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import oracle.pgx.api.GmCompilerOptimization;

/**
 * Create analysis request
 */
public class CreateAnalysisRequest extends UnsafeHttpMethodRequest {

	@JsonInclude
	public String code;

	@JsonInclude
	public List<GmCompilerOptimization> disabledOptimizations;

	@JsonInclude
	public boolean parallel;

	@JsonInclude
	public boolean verbose;

	@JsonInclude
	public boolean overwrite;

}
