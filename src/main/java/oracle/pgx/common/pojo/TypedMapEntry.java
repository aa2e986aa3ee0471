/*
 * Map entry whose key and value are each wrapped as a PropertyTypedObject, so their types travel
 * with them.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * A (PropertyTypedObject, PropertyTypedObject) map entry.
 */
public class TypedMapEntry extends UnsafeHttpMethodRequest {
  @JsonInclude
  public PropertyTypedObject key;

  @JsonInclude
  public PropertyTypedObject value;

  public TypedMapEntry() {
  }

  /**
   * The declared Jackson and IO exceptions can come from wrapping either argument.
   */
  public TypedMapEntry(Object key, Object value)
      throws JsonGenerationException, JsonMappingException, IOException {
    this.key = new PropertyTypedObject(key);
    this.value = new PropertyTypedObject(value);
  }
}
