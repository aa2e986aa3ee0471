/*
 * Writes an EntityProviderConfig as JSON and reads one back through an
 * AnyFormatEntityProviderConfigFactory subclass constructed with both flags true.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.AnyFormatEntityProviderConfigFactory;
import oracle.pgx.config.EntityProviderConfig;

public class EntityProviderConfigMarshaler implements Marshaler<EntityProviderConfig> {

  /**
   * Exists only to call the superclass constructor with (true, true).
   */
  private static class MarshalerConfigFactory extends AnyFormatEntityProviderConfigFactory {
    MarshalerConfigFactory() {
      super(true, true);
    }
  }

  @Override
  public EntityProviderConfig unmarshal(String string)
      throws JsonParseException, JsonMappingException, IOException {
    // A new factory is made for every call, so nothing is shared between unmarshal calls.
    return new MarshalerConfigFactory().fromJson(string);
  }

  @Override
  public String marshal(EntityProviderConfig obj)
      throws JsonGenerationException, JsonMappingException, IOException {
    return JsonUtil.toJson(obj);
  }
}
