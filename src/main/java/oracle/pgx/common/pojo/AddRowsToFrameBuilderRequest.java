/*
 * Request body for adding rows to a frame builder. Its data maps each column name to that column's
 * values, and a custom deserializer decodes encoded temporal values back into date and time
 * objects.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

@ApiModel(value = "Add-Rows-To-Frame-Builder-Request", description = "Holds the parameters of a add rows to frame builder request.")
public class AddRowsToFrameBuilderRequest extends UnsafeHttpMethodRequest {
  /**
   * The deserializer reads whole numbers as BigInteger and fractions as BigDecimal. It turns
   * columns of encoded temporal objects into lists of date and time values.
   */
  @ApiModelProperty(value = "Data containing a list of columns of objects.")
  @JsonInclude
  @JsonDeserialize(using = AddRowsToFrameBuilderRequestDeserializer.class, keyAs = String.class, contentAs = Iterable.class)
  public Map<String, Iterable<?>> data;
}
