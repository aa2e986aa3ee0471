/*
 * Jackson deserializer that picks the concrete model loading configuration class from the object's
 * "datasource" field and parses the whole object again as that class. The object is read once as a
 * tree, its discriminator is converted to ModelDatasource, and the tree is turned back into JSON
 * text and given to a GenericMarshaler for FileModelLoadingConfiguration or
 * DbModelLoadingConfiguration.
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
import oracle.pgx.config.mllib.DbModelLoadingConfiguration;
import oracle.pgx.config.mllib.FileModelLoadingConfiguration;
import oracle.pgx.config.mllib.ModelDatasource;
import oracle.pgx.config.mllib.ModelLoadingConfiguration;

public class ModelLoadingConfigurationDeserializer extends JsonDeserializer<ModelLoadingConfiguration> {

  @Override
  public ModelLoadingConfiguration deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                                                                                                  JsonProcessingException {
    // Reading the whole object as a tree lets the discriminator be inspected before the target
    // class is known, since the parser cannot be rewound.
    JsonNode node = jp.readValueAsTree();

    ModelDatasource datasource = JsonUtil.fromJsonNode(node.get("datasource"), ModelDatasource.class);

    String json = node.toString();
    // A null datasource makes this switch throw NullPointerException before any case is tried.
    switch (datasource) {
      case FILE:
        return new GenericMarshaler<>(FileModelLoadingConfiguration.class).unmarshal(json);
      case DB:
        return new GenericMarshaler<>(DbModelLoadingConfiguration.class).unmarshal(json);
      default:
        // Only ModelDatasource constants other than FILE and DB reach this branch, so a new
        // datasource needs its own case.
        throw new IllegalEnumConstantException(datasource);
    }
  }
}
