/*
 * Writes CompiledProgramMetaData as JSON and reads it back by binding the entire top-level object,
 * with no "entity" wrapper.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;

import oracle.pgx.api.internal.CompiledProgramMetaData;
import oracle.pgx.common.util.JsonUtil;

public class CompiledProgramMetaDataMarshaler implements Marshaler<CompiledProgramMetaData> {
  @Override
  public String marshal(CompiledProgramMetaData metaData) throws IOException {
    return JsonUtil.toJson(metaData);
  }

  @Override
  public CompiledProgramMetaData unmarshal(String json) throws IOException {
    return JsonUtil.readTopLevelJson(json, CompiledProgramMetaData.class);
  }
}
