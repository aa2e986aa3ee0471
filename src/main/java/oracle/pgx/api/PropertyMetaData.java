/*
 * Holds the name, id, scalar type, dimension and transient flag of one property; all fields are
 * final except the transient flag, which setTransient can change later. Jackson builds instances
 * through the annotated constructor from the JSON keys "name", "id", "propertyType", "dimension"
 * and "transient", and the protected constructor copies every field of another instance.
 */
package oracle.pgx.api;

import java.util.Objects;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.PropertyType;

public class PropertyMetaData extends Self {
    protected final String name;
    protected final PgxId id;
    protected final PropertyType propertyType;
    /**
     * Property treats a dimension above 0 as a vector property.
     */
    protected final int dimension;
    /**
     * Not final so setTransient can change it; equals and hashCode ignore it.
     */
    protected boolean transientProperty;

    @JsonCreator
    public PropertyMetaData(
        @JsonProperty("name") String name,
        @JsonProperty("id") PgxId id,
        @JsonProperty("propertyType") PropertyType propertyType,
        @JsonProperty("dimension") int dimension,
        @JsonProperty("transient") boolean transientProperty) {
        this.name = name;
        this.id = id;
        this.propertyType = propertyType;
        this.dimension = dimension;
        this.transientProperty = transientProperty;
    }

    protected PropertyMetaData(PropertyMetaData other) {
        this.name = other.name;
        this.id = other.id;
        this.propertyType = other.propertyType;
        this.dimension = other.dimension;
        this.transientProperty = other.transientProperty;
    }

    public String getName() {
        return name;
    }

    public PgxId getPropertyId() {
        return id;
    }

    public PropertyType getPropertyType() {
        return propertyType;
    }

    public int getDimension() {
        return dimension;
    }

    public boolean isTransient() {
        return transientProperty;
    }

    public void setTransient(boolean isTransient) {
        this.transientProperty = isTransient;
    }

    @Override
    public int hashCode() {
        // Hashes only the id; equals also needs equal ids, so equal objects always share a hash.
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "PropertyMetaData [name=" + name
            + ", id=" + id
            + ", ]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PropertyMetaData other = (PropertyMetaData) obj;
        // Type, dimension and transient flag are not compared; name must be non-null on this
        // instance, while the id check tolerates null.
        return name.equals(other.name) && Objects.equals(id, other.id);
    }
}
