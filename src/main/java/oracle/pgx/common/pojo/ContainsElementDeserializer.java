/*
 * Reads a ContainsElementRequest by hand so the element can be decoded as either a plain JSON
 * value or a wrapped entity, depending on the "wrapped" flag.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.internal.EntityDeserializationHelper;

/** Deserializer for instances of {@link ContainsElementRequest} */
public class ContainsElementDeserializer extends JsonDeserializer<ContainsElementRequest> {

	@Override
	public ContainsElementRequest deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
			throws IOException {

		final JsonNode node = jsonParser.readValueAsTree();

		final JsonNode wrapped = node.get("wrapped");
		// A missing "wrapped" field counts as false.
		final boolean isWrapped = wrapped != null ? JsonUtil.fromJsonNode(wrapped, Boolean.class) : false;

		final JsonNode valueNode = node.get("element");
		final ContainsElementRequest request = new ContainsElementRequest();

		if (isWrapped) {
			// Wrapped elements go through EntityDeserializationHelper, and the left side of its
			// result is taken as the element.
			request.element = EntityDeserializationHelper.deserializeEntityOrKey(valueNode).getLeft().get();
		} else {
			// An unwrapped element is mapped as a plain Object, such as a number, string, list or
			// map.
			request.element = JsonUtil.fromJsonNode(valueNode, Object.class);
		}

		return request;
	}
}
