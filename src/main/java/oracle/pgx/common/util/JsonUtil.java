package oracle.pgx.common.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.deser.DefaultDeserializationContext;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;

/**
 * JSON reading and writing with one shared Jackson 2 mapper. {@link #OBJECT_MAPPER} is the
 * Jackson 1 mapper that the marshalers written against that API use.
 */
public final class JsonUtil {

  public static final org.codehaus.jackson.map.ObjectMapper OBJECT_MAPPER = new org.codehaus.jackson.map.ObjectMapper();

  public static final Class<?> STRING_SET_CLASS = LinkedHashSet.class;

  /**
   * Unknown members are ignored rather than rejected, so JSON with extra members still reads and a
   * misspelt member is dropped without error.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper()
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  private JsonUtil() {
  }

  public static String toJson(Object value) throws JsonProcessingException {
    return MAPPER.writeValueAsString(value);
  }

  /**
   * Like {@link #toJson(Object)}; a null value becomes the JSON literal {@code null}.
   */
  public static String toJsonNullable(Object value) throws IOException {
    return value == null ? "null" : toJson(value);
  }

  public static InputStream toJsonInputStream(Object value) throws IOException {
    // The whole JSON is built in memory as bytes before the stream is returned.
    return new ByteArrayInputStream(MAPPER.writeValueAsBytes(value));
  }

  public static <T> T fromJsonNode(JsonNode node, Class<T> type) throws IOException {
    return MAPPER.treeToValue(node, type);
  }

  public static <T> T readTopLevelJson(String json, Class<T> type) throws IOException {
    return MAPPER.readValue(json, type);
  }

  public static <T> T readTopLevelJson(String json, JavaType type) throws IOException {
    return MAPPER.readValue(json, type);
  }

  public static JsonNode readTopLevelJsonToTree(String json) throws IOException {
    return MAPPER.readTree(json);
  }

  public static <T> T readValue(String json, Class<T> type) throws IOException {
    return MAPPER.readValue(json, type);
  }

  public static <T> T readValue(String json, JavaType type) throws IOException {
    return MAPPER.readValue(json, type);
  }

  public static <T> T readValue(JsonParser parser, JavaType type) throws IOException {
    return MAPPER.readValue(parser, type);
  }

  public static <T> T readValue(JsonParser parser, TypeReference<T> type) throws IOException {
    return MAPPER.readValue(parser, type);
  }

  /**
   * Returns a parser over the member {@code field} of the node.
   */
  public static JsonParser getValues(JsonNode node, String field) throws IOException {
    // The node must not be null. path never returns null: an absent member gives a missing node
    // rather than a NullPointerException.
    return treeAsTokens(node.path(field));
  }

  public static JsonParser treeAsTokens(JsonNode node) {
    return MAPPER.treeAsTokens(node);
  }

  public static DeserializationContext getDeserializationContext() {
    // A new context on each call, built from the mapper's current config and injectable values,
    // with no parser bound to it.
    return ((DefaultDeserializationContext) MAPPER.getDeserializationContext())
        .createInstance(MAPPER.getDeserializationConfig(), null, MAPPER.getInjectableValues());
  }

  public static TypeFactory getTypeFactory() {
    return MAPPER.getTypeFactory();
  }

  public static ObjectWriter writerWithDefaultPrettyPrinter() {
    return MAPPER.writerWithDefaultPrettyPrinter();
  }

  /**
   * Drops a leading byte order mark, control characters that JSON does not allow, and the
   * surrounding whitespace.
   */
  public static String sanitize(String json) {
    if (json == null) {
      return null;
    }
    return json.replaceAll("^\uFEFF|[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\x7F]", "").trim();
  }

  /**
   * Converts a value to the given class through its JSON form, e.g. the Integer 5 to the Long 5.
   */
  public static <T> T reparseObject(Object value, Class<T> type) {
    // Jackson throws IllegalArgumentException when the value does not fit the class.
    return MAPPER.convertValue(value, type);
  }
}
