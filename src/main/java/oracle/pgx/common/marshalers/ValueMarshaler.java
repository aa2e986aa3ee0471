/*
 * Converts a scalar property value to JSON and back. Unmarshalling parses the sanitized input
 * twice: first into a PropertyValue that reports the target type, then as a tree to reach the raw
 * "value" and the "valueWrapped" flag. The decoded value is stored into that PropertyValue, which
 * is returned as T.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.api.internal.PropertyValue;
import oracle.pgx.api.internal.ScalarValue;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.internal.EntityDeserializationHelper;

public class ValueMarshaler<T extends ScalarValue<?>> implements Marshaler<T> {

  @Override
  public String marshal(T object) throws IOException {
    return JsonUtil.toJson(object);
  }

  @SuppressWarnings("unchecked")
  @Override
  public T unmarshal(String content) throws IOException {
    String sanitizedContent = JsonUtil.sanitize(content);
    PropertyValue propertyValue = JsonUtil.readValue(sanitizedContent, PropertyValue.class);
    JsonNode node = JsonUtil.readValue(sanitizedContent, JsonNode.class);

    // If the "valueWrapped" field is absent or not true, the value is decoded as plain.
    JsonNode isValueWrappedNode = node.get("valueWrapped");
    boolean isWrapped = false;
    if (isValueWrappedNode != null) {
      isWrapped = Boolean.TRUE.equals(JsonUtil.fromJsonNode(isValueWrappedNode, Boolean.class));
    }
    // findValue searches the whole tree, so it can match a "value" field nested below the top
    // level. toString re-serializes the match as JSON text for the reads below.
    String stringValue = node.findValue("value").toString();
    Object value;
    if (isWrapped) {
      // A wrapped value is decoded as an entity or key, and the content of the left side of the
      // result is used.
      value = EntityDeserializationHelper.deserializeEntityOrKey(JsonUtil.readTopLevelJsonToTree(stringValue)).getLeft().get();
    } else {
      // A plain value is bound to the class that the PropertyValue's type reports.
      value = JsonUtil.readValue(stringValue, propertyValue.getTypeClass());
    }

    propertyValue.setValue(value);
    return (T) propertyValue;
  }
}
