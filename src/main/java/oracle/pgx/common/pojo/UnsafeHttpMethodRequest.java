package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * Base class for requests using an unsafe HTTP method, carrying a CSRF token
 */
public class UnsafeHttpMethodRequest {
  /**
   * Sent under the JSON name "_csrf_token"; every request using an unsafe method inherits it.
   */
  @JsonInclude
  @JsonProperty("_csrf_token")
  @ApiModelProperty("CSRF token")
  public String csrfToken;
}
