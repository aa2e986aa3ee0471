package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request to expand a property under generated names.
 */
public class ExpandPropertyRequest extends AbstractPropertyRequest {
  /**
   * The prefix to use to generate property names.
   */
  @JsonInclude public String namePrefix;
}
