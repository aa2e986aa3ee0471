/*
 * Frame operation request whose LinkedHashMap keeps the column mappings in insertion order.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedHashMap;

public class SelectFrameRequest extends FrameOperationRequest {
  @JsonInclude
  public LinkedHashMap<String, String> columnMappings;
}
