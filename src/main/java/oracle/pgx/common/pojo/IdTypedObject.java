/*
 * Wraps a value as its JSON text tagged with an IdType, so the value's kind travels alongside it.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.api.internal.Entity;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.JsonUtil;

@XmlRootElement
public class IdTypedObject extends TypedObject<IdType> {

  /**
   * Entities report their own id type; any other object is classified by its runtime class. A null
   * source therefore throws NullPointerException.
   */
  public static IdType getTypeFor(Object source) {
    if (source instanceof Entity) {
      return ((Entity) source).getIdType();
    }
    return IdType.getTypeFor(source.getClass());
  }

  public IdTypedObject() {
  }

  public IdTypedObject(Object source) throws JsonGenerationException, JsonMappingException, IOException {
    this(getTypeFor(source), JsonUtil.toJson(source));
  }

  public IdTypedObject(IdType type, String value) {
    super(type, value);
  }

}
