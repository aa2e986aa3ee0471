/*
 * Jackson deserializer that reads the current JSON value as a tree and turns it back into a
 * string. It then unmarshals that string into UnsupervisedGraphWiseModelMetadata through a
 * GenericMarshaler.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import oracle.pgx.api.internal.mllib.UnsupervisedGraphWiseModelMetadata;
import oracle.pgx.common.marshalers.GenericMarshaler;

public class UnsupervisedGraphWiseModelMetadataDeserializer extends JsonDeserializer<UnsupervisedGraphWiseModelMetadata> {
  
  @Override
  public UnsupervisedGraphWiseModelMetadata deserialize(JsonParser jp, DeserializationContext ctxt)
      throws IOException, JsonProcessingException {
    // readTree consumes the whole value, leaving the parser just past it as a deserializer must.
    String json = jp.getCodec().readTree(jp).toString();
    return new GenericMarshaler<>(UnsupervisedGraphWiseModelMetadata.class).unmarshal(json);
  }
}
