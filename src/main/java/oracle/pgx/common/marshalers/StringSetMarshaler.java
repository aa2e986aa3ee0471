/*
 * Converts a set of strings to a JSON array and back, reading the array from the top level of the
 * input without any wrapper field.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.Set;

import oracle.pgx.common.util.JsonUtil;

public class StringSetMarshaler implements Marshaler<Set<String>> {

  @SuppressWarnings("unchecked")
  @Override
  public Set<String> unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
    // JsonUtil.STRING_SET_CLASS supplies the target set type; the unchecked cast narrows the
    // generic result to Set<String>.
    return (Set<String>) JsonUtil.readTopLevelJson(jsonString, JsonUtil.STRING_SET_CLASS);
  }

  @Override
  public String marshal(Set<String> object) throws JsonGenerationException, JsonMappingException, IOException {
    return JsonUtil.toJson(object);
  }

}
