/*
 * Builds an ExecutionEnvironmentUpdateRequest from a JSON tree by reading its field, poolType and
 * value members one after another.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.api.PoolType;
import oracle.pgx.api.executionenvironment.ExecutionEnvironmentField;
import oracle.pgx.common.util.JsonUtil;

public class ExecutionEnvironmentUpdateRequestDeserializer extends JsonDeserializer<ExecutionEnvironmentUpdateRequest> {

	@Override
	public ExecutionEnvironmentUpdateRequest deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException {

		JsonNode node = jp.readValueAsTree();
		ExecutionEnvironmentUpdateRequest request = new ExecutionEnvironmentUpdateRequest();
		request.field = JsonUtil.fromJsonNode(node.get("field"), ExecutionEnvironmentField.class);
		request.poolType = JsonUtil.fromJsonNode(node.get("poolType"), PoolType.class);
		// The value's Java type comes from the parsed field, so field must be read first and must
		// be non-null here. The value is then converted to whatever field.getType() returns.
		request.value = JsonUtil.fromJsonNode(node.get("value"), request.field.getType());

		return request;
	}
}
