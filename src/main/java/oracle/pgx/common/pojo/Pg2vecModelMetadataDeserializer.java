/*
 * Deserializes Pg2vecModelMetadata by reading the current JSON value as a tree, turning it back
 * into text and handing that text to a GenericMarshaler for the class.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;
import oracle.pgx.common.marshalers.GenericMarshaler;

public class Pg2vecModelMetadataDeserializer extends JsonDeserializer<Pg2vecModelMetadata> {
  @Override
  public Pg2vecModelMetadata deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    // Reading through the codec consumes the whole value, leaving the parser past it as a Jackson
    // deserializer must.
    String json = jp.getCodec().readTree(jp).toString();
    return new GenericMarshaler<>(Pg2vecModelMetadata.class).unmarshal(json);
  }
}
