/*
 * Marshaler for exchanges that carry no payload. Unmarshalling ignores its input and returns null.
 * Marshalling always yields an empty JSON object, whatever argument it gets.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class VoidMarshaler implements Marshaler<Void> {

  @Override
  public Void unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
    return null;
  }

  @Override
  public String marshal(Void object) throws JsonGenerationException, JsonMappingException, IOException {
    return "{}";
  }

}
