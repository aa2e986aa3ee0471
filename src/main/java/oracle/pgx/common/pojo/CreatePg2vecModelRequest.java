package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;

/**
 * This is a POJO for the HTTP request to create a new Pg2Vec model.
 */
@ApiModel(value = "Create-Pg2vecModel-Request",
          description = "Holds the parameters of a Pg2vecModel create request")
public class CreatePg2vecModelRequest extends UnsafeHttpMethodRequest {

  /**
   * Read through Pg2vecModelMetadataDeserializer, not by direct binding, so the metadata type
   * needs no Jackson annotations of its own.
   */
  @ApiModelProperty("Pg2vec model metadata")
  @JsonDeserialize(using = Pg2vecModelMetadataDeserializer.class)
  @JsonInclude
  public Pg2vecModelMetadata modelMetadata;

}
