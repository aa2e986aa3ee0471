package oracle.pgx.api.internal;

import java.io.Serializable;

import oracle.pgx.common.types.PropertyType;

/**
 * A pojo that describes basic properties of a graph property or a valid attribute name for an entity.
 */
public class PropertyDescriptor implements Serializable {
    /**
     * All fields are final and set only in the constructor, so a descriptor never changes after it
     * is built.
     */
    private final String propertyName;
    private final PropertyType propertyType;
    private final boolean nullable;
    public PropertyDescriptor(String propertyName,
                              PropertyType propertyType,
                              boolean nullable) {
        this.propertyName = propertyName;
        this.propertyType = propertyType;
        this.nullable = nullable;
    }
    public String getPropertyName() {
        return propertyName;
    }

    public PropertyType getPropertyType() {
        return propertyType;
    }

    public boolean isNullable() {
        return nullable;
    }
}
