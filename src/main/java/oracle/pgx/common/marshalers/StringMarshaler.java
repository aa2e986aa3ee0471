/*
 * Converts a single string to a JSON string and back. It reads the value from the top level of the
 * input rather than from an "entity" wrapper, which is the difference from WrappedStringMarshaler.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.common.util.JsonUtil;

public class StringMarshaler implements Marshaler<String> {

  @Override
  public String unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
    return JsonUtil.readTopLevelJson(jsonString, String.class);
  }

  @Override
  public String marshal(String object) throws JsonGenerationException, JsonMappingException, IOException {
    return JsonUtil.toJson(object);
  }

}
