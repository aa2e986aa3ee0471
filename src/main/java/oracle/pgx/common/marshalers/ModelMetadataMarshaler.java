/*
 * Reads and writes model metadata, choosing the concrete metadata class on read from the
 * "modelKind" field of the JSON. The string is sanitized once and then parsed twice: first into a
 * tree to find the kind, then in full into the subclass picked for that kind. Writing has no
 * per-kind logic and goes through the nullable JSON path.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;
import oracle.pgx.api.internal.mllib.ModelMetadata;
import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;
import oracle.pgx.api.internal.mllib.SupervisedGraphWiseModelMetadata;
import oracle.pgx.api.internal.mllib.UnsupervisedGraphWiseModelMetadata;
import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.mllib.ModelKind;

public class ModelMetadataMarshaler implements Marshaler<ModelMetadata> {

    @Override
    public ModelMetadata unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        // Sanitizing before both parses means the kind lookup and the full read work on the same
        // text.
        jsonString = JsonUtil.sanitize(jsonString);
        JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
        ModelKind modelKind = JsonUtil.fromJsonNode(node.get("modelKind"), ModelKind.class);
        // Each case reads the whole original string again, not the tree, so every subclass sees
        // the complete document, including the "modelKind" field.
        switch (modelKind) {
        case PG2VEC:
            return JsonUtil.readValue(jsonString, Pg2vecModelMetadata.class);
        case DEEPWALK:
            return JsonUtil.readValue(jsonString, DeepWalkModelMetadata.class);
        case SUPERVISED_GRAPHWISE:
            return JsonUtil.readValue(jsonString, SupervisedGraphWiseModelMetadata.class);
        case UNSUPERVISED_GRAPHWISE:
            return JsonUtil.readValue(jsonString, UnsupervisedGraphWiseModelMetadata.class);
        // Reached for any ModelKind constant without a case above, so a new kind needs its own
        // branch here.
        default:
            throw new IllegalEnumConstantException(modelKind);
        }
    }

    @Override
    public String marshal(ModelMetadata object) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJsonNullable(object);
    }

}
