/*
 * Converts iterables of vertex ids to and from JSON, using the vertex id type given at
 * construction to choose the element class when reading.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;
import java.util.ArrayList;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.JsonUtil;

import org.codehaus.jackson.type.JavaType;

public class IterableObjectMarshaler implements Marshaler<Iterable<Object>> {
  private final IdType vertexIdType;

  public IterableObjectMarshaler(IdType vertexIdType) {
    this.vertexIdType = vertexIdType;
  }

  @Override
  public Iterable<Object> unmarshal(String jsonString) throws IOException {
    // Builds an ArrayList type whose element type is the id type's class, so each JSON element is
    // read as that class.
    JavaType iterableObjectClass = JsonUtil.OBJECT_MAPPER.getTypeFactory().constructCollectionType(
        ArrayList.class,
        vertexIdType.getTypeClass()
    );
    return JsonUtil.OBJECT_MAPPER.readValue(jsonString, iterableObjectClass);
  }

  @Override
  public String marshal(Iterable<Object> object) throws IOException {
    return JsonUtil.toJson(object);
  }
}
