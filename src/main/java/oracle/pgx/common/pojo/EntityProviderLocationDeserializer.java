/*
 * Jackson deserializer that chooses the concrete EntityProviderLocation class from the
 * locationKind field and then rebuilds the whole object from the same JSON. The tree is read once.
 * locationKind selects a GenericMarshaler for the file or the database location class, and the
 * full node text, locationKind included, is unmarshalled into that class.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.marshalers.GenericMarshaler;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.loaders.location.DbEntityProviderLocation;
import oracle.pgx.loaders.location.EntityProviderLocation;
import oracle.pgx.loaders.location.EntityProviderLocation.LocationKind;
import oracle.pgx.loaders.location.FileEntityProviderLocation;

public class EntityProviderLocationDeserializer extends JsonDeserializer<EntityProviderLocation> {

  @Override
  public EntityProviderLocation deserialize(JsonParser jp, DeserializationContext ctxt)
      throws IOException, JsonProcessingException {

    JsonNode node = jp.readValueAsTree();
    LocationKind locationKind =
        JsonUtil.fromJsonNode(node.get("locationKind"), LocationKind.class);

    // The node is serialized back to text because the marshaler reads from a JSON string.
    String json = node.toString();
    GenericMarshaler<? extends EntityProviderLocation> marshaler;

    switch (locationKind) {
    case FILE:
      marshaler = new GenericMarshaler<>(FileEntityProviderLocation.class);
      break;
    case DB:
      marshaler = new GenericMarshaler<>(DbEntityProviderLocation.class);
      break;
    // Any kind other than FILE and DB fails with IllegalEnumConstantException.
    default:
      throw new IllegalEnumConstantException(locationKind);
    }

    return marshaler.unmarshal(json);
  }
}
