/*
 * Frame config request reused unchanged for loading a frame; only its API documentation differs.
 */
package oracle.pgx.common.pojo;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "Load-Frame-Request",
    description = "Holds the parameters of a load frame request.")
public class LoadFrameRequest extends FrameConfigRequest {

}
