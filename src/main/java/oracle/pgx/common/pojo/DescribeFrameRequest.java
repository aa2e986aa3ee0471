package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import oracle.pgx.loaders.location.EntityProviderLocation;

/**
 * Wrapper class for a request to describe a frame.
 */
public class DescribeFrameRequest extends UnsafeHttpMethodRequest {

  /**
   * The location is polymorphic, so EntityProviderLocationDeserializer picks the concrete class
   * from its locationKind field.
   */
  @JsonInclude
  @JsonDeserialize(using = EntityProviderLocationDeserializer.class)
  public EntityProviderLocation location;
}
