/*
 * Jackson deserializer that selects FileModelStoringConfiguration or DbModelStoringConfiguration
 * from the object's "datasource" field and parses the whole object again as that class. The object
 * is read once as a tree, and its discriminator is converted to ModelDatasource. The tree's JSON
 * text is then handed to a GenericMarshaler for the selected class, so fields specific to either
 * subclass are kept.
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
import oracle.pgx.config.mllib.DbModelStoringConfiguration;
import oracle.pgx.config.mllib.FileModelStoringConfiguration;
import oracle.pgx.config.mllib.ModelDatasource;
import oracle.pgx.config.mllib.ModelStoringConfiguration;

public class ModelStoringConfigurationDeserializer extends JsonDeserializer<ModelStoringConfiguration> {

  @Override
  public ModelStoringConfiguration deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                                                                                                  JsonProcessingException {
    JsonNode node = jp.readValueAsTree();

    ModelDatasource datasource = JsonUtil.fromJsonNode(node.get("datasource"), ModelDatasource.class);

    String json = node.toString();
    // A null datasource ends in NullPointerException from switching on a null enum.
    switch (datasource) {
      case FILE:
        return new GenericMarshaler<>(FileModelStoringConfiguration.class).unmarshal(json);
      case DB:
        return new GenericMarshaler<>(DbModelStoringConfiguration.class).unmarshal(json);
      default:
        // Only constants other than FILE and DB reach this branch, so adding a datasource needs a
        // case here.
        throw new IllegalEnumConstantException(datasource);
    }
  }
}
