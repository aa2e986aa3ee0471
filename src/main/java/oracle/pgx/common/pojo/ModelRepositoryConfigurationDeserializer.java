/*
 * Jackson deserializer that chooses the model repository configuration class from the object's
 * "datasource" field. It follows the same steps as the loading deserializer: read the tree,
 * convert the discriminator, then parse the tree's JSON text as the chosen class. Only the DB
 * repository configuration can be produced.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.NotImplementedException;
import oracle.pgx.common.marshalers.GenericMarshaler;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.mllib.DbModelRepositoryConfiguration;
import oracle.pgx.config.mllib.ModelDatasource;
import oracle.pgx.config.mllib.ModelRepositoryConfiguration;

public class ModelRepositoryConfigurationDeserializer extends JsonDeserializer<ModelRepositoryConfiguration> {

  @Override
  public ModelRepositoryConfiguration deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    JsonNode node = jp.readValueAsTree();

    ModelDatasource datasource = JsonUtil.fromJsonNode(node.get("datasource"), ModelDatasource.class);

    String json = node.toString();
    // The full node, discriminator included, is passed on as text so the chosen subclass sees
    // every field.
    switch (datasource) {
      case FILE:
        // FILE repositories are rejected here rather than parsed.
        throw new NotImplementedException("Not implemented!");
      case DB:
        return new GenericMarshaler<>(DbModelRepositoryConfiguration.class).unmarshal(json);
      default:
        throw new IllegalEnumConstantException(datasource);
    }
  }
}
