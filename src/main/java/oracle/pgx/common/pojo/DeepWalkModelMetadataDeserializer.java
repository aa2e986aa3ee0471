/*
 * Jackson deserializer that turns a DeepWalk metadata JSON value into a DeepWalkModelMetadata by
 * serializing the subtree back to text and passing it to GenericMarshaler.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;
import oracle.pgx.common.marshalers.GenericMarshaler;

public class DeepWalkModelMetadataDeserializer extends JsonDeserializer<DeepWalkModelMetadata> {
  @Override
  public DeepWalkModelMetadata deserialize(JsonParser jp, DeserializationContext ctxt)
      throws IOException, JsonProcessingException {
    ObjectCodec objectCodec = jp.getCodec();
    // Reading the whole subtree consumes the value from the parser, so parsing of the enclosing
    // request resumes after it.
    JsonNode node = objectCodec.readTree(jp);
    String json = node.toString();
    return (new GenericMarshaler<>(DeepWalkModelMetadata.class).unmarshal(json));
  }
}
