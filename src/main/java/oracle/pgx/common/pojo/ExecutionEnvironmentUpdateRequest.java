package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import oracle.pgx.api.PoolType;
import oracle.pgx.api.executionenvironment.ExecutionEnvironmentField;

/**
 * This is a POJO for the HTTP request to update a field of the execution environment.
 */
@JsonDeserialize(using = ExecutionEnvironmentUpdateRequestDeserializer.class)
public class ExecutionEnvironmentUpdateRequest extends UnsafeHttpMethodRequest {

  /**
   * Together with field and value, this is read by ExecutionEnvironmentUpdateRequestDeserializer,
   * not by default binding.
   */
  @JsonInclude
  public PoolType poolType;

  @JsonInclude
  public ExecutionEnvironmentField field;

  /**
   * Declared as Object because its type depends on field, so the custom deserializer has to decide
   * how to read it.
   */
  @JsonInclude
  public Object value;

}
