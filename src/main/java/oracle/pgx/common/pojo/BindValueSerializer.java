/*
 * Writes a BindValueImpl as a JSON object with "type" and "value" fields, the layout
 * BindValueDeserializer reads back. A scalar value goes out through the generator's own object
 * writing. For ARRAY the value is cast to a List, a "valueType" field is added, and each element
 * is written in turn. The element type comes from the runtime class of the first element, looked
 * up in a static map from class names to ValueType, and an empty list is labelled EMPTY.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.types.internal.ValueType;
import oracle.pgx.common.util.ErrorMessages;

/**
 * Json serializer for a {@link BindValueImpl}
 */
public class BindValueSerializer extends JsonSerializer<BindValueImpl> {

	/**
	 * Built once at class load, keyed by fully qualified class names as Class.getName returns
	 * them.
	 */
	private static final Map<String, ValueType> CLASS_TO_VALUE_MAP = initClassToValueTypeMap();

	@Override
	public void serialize(BindValueImpl bindValue, JsonGenerator jsonGenerator,
			SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
		jsonGenerator.writeStartObject();
		jsonGenerator.writeFieldName("type");
		jsonGenerator.writeString(bindValue.getType().toString());

		if (bindValue.getType() == ValueType.ARRAY) {
			// The ARRAY branch requires the value to be a List, or the cast throws
			// ClassCastException.
			List list = (List) bindValue.getValue();
			jsonGenerator.writeFieldName("valueType");
			jsonGenerator.writeString(getListElementsValueType(list));
			jsonGenerator.writeFieldName("value");
			jsonGenerator.writeStartArray();
			for (Object x : list) {
				jsonGenerator.writeObject(x);
			}
			jsonGenerator.writeEndArray();
		} else {
			jsonGenerator.writeFieldName("value");
			jsonGenerator.writeObject(bindValue.getValue());
		}

		jsonGenerator.writeEndObject();
	}

	@SuppressWarnings("unchecked")
	private static String getListElementsValueType(List list) {
		// Only the first element's class decides the label for the whole list, so [3, 4] of
		// Integers is written as INTEGER.
		if (list.size() > 0) {
			return fromClassName(list.get(0).getClass().getName()).toString();
		} else {
			return "EMPTY";
		}
	}

	/**
	 * Only element classes listed here can appear in an array bind value. Point2D, for example, is
	 * absent, so a list of points is rejected.
	 */
	private static Map<String, ValueType> initClassToValueTypeMap() {
		Map<String, ValueType> classValueTypeMap = new HashMap<>();
		classValueTypeMap.put(Integer.class.getName(), ValueType.INTEGER);
		classValueTypeMap.put(Long.class.getName(), ValueType.LONG);
		classValueTypeMap.put(Float.class.getName(), ValueType.FLOAT);
		classValueTypeMap.put(Double.class.getName(), ValueType.DOUBLE);
		classValueTypeMap.put(Boolean.class.getName(), ValueType.BOOLEAN);
		classValueTypeMap.put(String.class.getName(), ValueType.STRING);
		classValueTypeMap.put(LocalDate.class.getName(), ValueType.LOCAL_DATE);
		classValueTypeMap.put(LocalTime.class.getName(), ValueType.TIME);
		classValueTypeMap.put(LocalDateTime.class.getName(), ValueType.TIMESTAMP);
		classValueTypeMap.put(OffsetTime.class.getName(), ValueType.TIME_WITH_TIMEZONE);
		classValueTypeMap.put(OffsetDateTime.class.getName(), ValueType.TIMESTAMP_WITH_TIMEZONE);
		classValueTypeMap.put(OffsetDateTime.class.getName(), ValueType.TIMESTAMP_WITH_TIMEZONE);
		return classValueTypeMap;
	}

	/**
	 * The lookup matches exact class names, so a subclass of a listed type is not found. Unknown
	 * classes throw IllegalArgumentException with the ARRAY_BIND_VARIABLE_TYPE_NOT_SUPPORTED
	 * message.
	 */
	private static ValueType fromClassName(String className) {
		if (CLASS_TO_VALUE_MAP.containsKey(className)) {
			return CLASS_TO_VALUE_MAP.get(className);
		} else {
			throw new IllegalArgumentException(
					ErrorMessages.getMessage("ARRAY_BIND_VARIABLE_TYPE_NOT_SUPPORTED", className));
		}
	}
}
