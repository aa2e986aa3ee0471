package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.api.PgxVect;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.JsonUtil;

/**
 * A typed object where the type is a property type instance.
 */
@XmlRootElement
public class PropertyTypedObject extends TypedObject<PropertyType> {

  /** True if the object should be assigned to a vector property */
  public boolean isVector = false;

  public PropertyTypedObject() {
    super();
  }

  /**
   * Create a typed object from the given source.
   *
   * @param source The source from which a typed object is to be created.
   */
  public PropertyTypedObject(Object source) throws JsonGenerationException, JsonMappingException, IOException {
    // The type and the JSON value come from the same source; a null source gives a null type.
    this(getPropertyType(source), JsonUtil.toJson(source));
    // Set after this() because the delegated call has to come first.
    isVector = source instanceof PgxVect;
  }

  /**
   * Vectors take their type from getType(); any other value is looked up by its Java class.
   */
  private static PropertyType getPropertyType(Object source) {
    if (source == null) {
      return null;
    }

    if (source instanceof PgxVect) {
      return ((PgxVect) source).getType();
    }

    return PropertyType.getTypeFor(source.getClass());
  }

  public PropertyTypedObject(PropertyType type, String value) {
    super(type, value);
  }

  @JsonIgnore
  public Class<?> getTypeClass() {
    // Vectors map to PgxVect rather than to their type's class; when isVector is false and type is
    // null, the next line throws NullPointerException.
    if (isVector) {
      return PgxVect.class;
    }
    return this.type.getTypeClass();
  }
}
