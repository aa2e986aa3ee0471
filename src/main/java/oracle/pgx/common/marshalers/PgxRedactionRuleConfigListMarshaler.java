/*
 * Converts lists of redaction rule configs to JSON and back. Reading accepts either an envelope
 * with an "items" array or a bare array, and both paths end in one helper that feeds each element
 * through PgxRedactionRuleConfig.parse. Writing serializes the list directly, without the items
 * envelope.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.PgxRedactionRuleConfig;

import org.apache.commons.io.IOUtils;

public class PgxRedactionRuleConfigListMarshaler implements Marshaler<List<PgxRedactionRuleConfig>> {

    @Override
    public String marshal(List<PgxRedactionRuleConfig> object) throws IOException {
        return JsonUtil.toJson(object);
    }

    @Override
    public List<PgxRedactionRuleConfig> unmarshal(String jsonString) throws IOException {
        JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
        // The rules are taken from the "items" field; other top-level fields are ignored.
        JsonNode items = node.get("items");
        return unmarshalFromArray(items);
    }

    /**
     * Applies {@link PgxRedactionRuleConfig#parse} on an array of JSON representations of
     * a redaction rule and returns a list of corresponding configs.
     */
    public List<PgxRedactionRuleConfig> unmarshalFromArray(String jsonString) throws IOException {
        JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
        return unmarshalFromArray(node);
    }

    private List<PgxRedactionRuleConfig> unmarshalFromArray(JsonNode items) throws IOException {
        List<PgxRedactionRuleConfig> result = new ArrayList<>();
        // Each element is turned back into text and parsed on its own, so every rule goes through
        // PgxRedactionRuleConfig.parse. The try-with-resources closes each stream before the next
        // element is read.
        for (JsonNode item: items) {
            try (InputStream inputStream = IOUtils.toInputStream(item.toString(), StandardCharsets.UTF_8)) {
                final PgxRedactionRuleConfig redactionRuleConfig = PgxRedactionRuleConfig.parse(inputStream, false, null);
                result.add(redactionRuleConfig);
            }
        }
        return result;
    }
}
