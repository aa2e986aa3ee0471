/*
 * Reads a PGX configuration from the "entity" field of a JSON envelope and returns only the fields
 * that were explicitly set. Writing serializes the field map directly, without the envelope.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.PgxConfig;

import org.apache.commons.io.IOUtils;

public class PgxConfigMarshaler implements Marshaler<Map<PgxConfig.Field, Object>> {
    @Override
    public Map<PgxConfig.Field, Object> unmarshal(String jsonString) throws IOException {
        JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
        // The entity subtree is turned back into text and streamed, so the config goes through
        // PgxConfig.parse rather than plain Jackson mapping.
        jsonString = node.get("entity").toString();
        try (InputStream inputStream = IOUtils.toInputStream(jsonString, StandardCharsets.UTF_8)) {
            final PgxConfig pgxConfig = PgxConfig.parse(inputStream, false, null);
            return pgxConfig.getValuesWithoutDefaults();
        }
    }

    @Override
    public String marshal(Map<PgxConfig.Field, Object> object) throws IOException {
        return JsonUtil.toJson(object);
    }
}
