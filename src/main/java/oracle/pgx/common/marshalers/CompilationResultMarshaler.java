/*
 * Converts a CompilationResult directly to and from JSON through JsonUtil; the class keeps no
 * state, so one instance can serve any number of calls.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.api.internal.CompilationResult;
import oracle.pgx.common.util.JsonUtil;

public class CompilationResultMarshaler implements Marshaler<CompilationResult> {

  @Override
  public CompilationResult unmarshal(String jsonString)
      throws JsonParseException, JsonMappingException, IOException {
    // The whole top-level object is bound to CompilationResult, with no "entity" wrapper as in the
    // Boolean and Double marshalers.
    return JsonUtil.readTopLevelJson(jsonString, CompilationResult.class);
  }

  @Override
  public String marshal(CompilationResult object)
      throws JsonGenerationException, JsonMappingException, IOException {
    return JsonUtil.toJson(object);
  }
}
