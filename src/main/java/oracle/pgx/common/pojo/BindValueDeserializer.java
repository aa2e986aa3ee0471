/*
 * Rebuilds a BindValueImpl from a JSON object whose "type" field names a ValueType and whose
 * "value" field holds the payload, the layout BindValueSerializer writes. The whole object is read
 * into a tree first. The type then picks the Java class that JsonUtil converts the value to, and
 * the pair is wrapped in a new BindValueImpl. Arrays also carry a "valueType" field, which is
 * either the marker EMPTY or the ValueType of the elements.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.util.ArrayList;
import java.util.Collections;

import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.common.types.internal.ValueType;
import oracle.pgx.common.util.JsonUtil;

/**
 * Json deserializer for {@link BindValueImpl}
 */
public class BindValueDeserializer extends JsonDeserializer<BindValueImpl> {

	@Override
	public BindValueImpl deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
			throws IOException {
		// Reading the full tree first lets "type" be looked at before "value", whatever order the
		// two fields arrive in.
		JsonNode node = jsonParser.readValueAsTree();

		ValueType type = JsonUtil.fromJsonNode(node.get("type"), ValueType.class);
		JsonNode valueNode = node.get("value");
		Object value;
		switch (type) {
		case BOOLEAN:
			value = JsonUtil.fromJsonNode(valueNode, Boolean.class);
			break;
		case DOUBLE:
			value = JsonUtil.fromJsonNode(valueNode, Double.class);
			break;
		case FLOAT:
			value = JsonUtil.fromJsonNode(valueNode, Float.class);
			break;
		case INTEGER:
			value = JsonUtil.fromJsonNode(valueNode, Integer.class);
			break;
		case LONG:
			value = JsonUtil.fromJsonNode(valueNode, Long.class);
			break;
		case STRING:
			value = JsonUtil.fromJsonNode(valueNode, String.class);
			break;
		case LOCAL_DATE:
			value = JsonUtil.fromJsonNode(valueNode, LocalDate.class);
			break;
		case TIME:
			value = JsonUtil.fromJsonNode(valueNode, LocalTime.class);
			break;
		case TIMESTAMP:
			value = JsonUtil.fromJsonNode(valueNode, LocalDateTime.class);
			break;
		case TIME_WITH_TIMEZONE:
			value = JsonUtil.fromJsonNode(valueNode, OffsetTime.class);
			break;
		case TIMESTAMP_WITH_TIMEZONE:
			value = JsonUtil.fromJsonNode(valueNode, OffsetDateTime.class);
			break;
		case POINT2D:
			value = JsonUtil.fromJsonNode(valueNode, Point2D.class);
			break;
		case ARRAY:
			JsonNode valueType = node.get("valueType");
			// EMPTY is checked before anything is parsed as a ValueType, so an empty array becomes
			// an immutable empty list without any element type.
			if ("EMPTY".equals(valueType.asText())) {
				value = Collections.emptyList();
			} else {
				ValueType listValueType = JsonUtil.fromJsonNode(valueType, ValueType.class);
				// The element class comes from the element ValueType, so the list text is read
				// back as an ArrayList of that class rather than as generic JSON values.
				JavaType listType = JsonUtil.getTypeFactory().constructCollectionType(ArrayList.class,
						listValueType.getTypeClass());
				value = JsonUtil.readValue(valueNode.toString(), listType);
			}
			break;
		// Any ValueType without a case above fails here with UnsupportedOperationException.
		default:
			throw new UnsupportedOperationException("type not supported: " + type);
		}

		return new BindValueImpl(type, value);
	}
}
