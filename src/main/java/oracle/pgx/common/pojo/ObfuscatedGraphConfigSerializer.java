package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.ObfuscationFacade;
import oracle.pgx.config.GraphConfig;

public class ObfuscatedGraphConfigSerializer extends JsonSerializer<GraphConfig> {

  public static final ObfuscationFacade OBFUSCATION_FACADE = new ObfuscationFacade();

  @Override
  public void serialize(GraphConfig value, JsonGenerator gen, SerializerProvider serializers)
      throws IOException {
    String json = JsonUtil.toJson(value);
    String obfuscated = OBFUSCATION_FACADE.obfuscate(json, "*******");
    // writeString emits a quoted value, which the deserializer detects as a value node.
    gen.writeString(obfuscated);
  }
}
