/*
 * Reads any JSON value as an entity provider config by rendering the tree back to text and letting
 * AnyFormatEntityProviderConfigFactory parse it.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import oracle.pgx.config.AnyFormatEntityProviderConfigFactory;
import oracle.pgx.config.EntityProviderConfig;

public class GraphTableConfigDeserializer extends JsonDeserializer<EntityProviderConfig> {

    @Override
    public EntityProviderConfig deserialize(final JsonParser jp,
                                            final DeserializationContext ctxt) throws IOException  {
        // The tree round-trip captures the whole nested value as one string, since the factory
        // takes JSON text rather than the parser.
        final String json = jp.getCodec().readTree(jp).toString();
        return new AnyFormatEntityProviderConfigFactory(true).fromJson(json);
    }
}
