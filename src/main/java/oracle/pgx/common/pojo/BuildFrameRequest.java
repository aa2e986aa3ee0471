/*
 * Carries the name of a frame to build as the body of an unsafe-method request, described for the
 * API documentation by Swagger annotations.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * POJO to represent a build-frame request
 */
@ApiModel(value = "Build-Frame-Request", description = "Holds the parameters of a build frame request.")
public class BuildFrameRequest extends UnsafeHttpMethodRequest {

	/**
	 * A bare JsonInclude means ALWAYS, so the name is written even when null.
	 */
	@ApiModelProperty("Name of frame to be created.")
	@JsonInclude
	public String frameName;

}
