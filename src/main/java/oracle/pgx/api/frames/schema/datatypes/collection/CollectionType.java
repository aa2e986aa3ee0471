package oracle.pgx.api.frames.schema.datatypes.collection;

import java.util.Objects;

import oracle.pgx.api.frames.schema.datatypes.DataType;

/**
 * Base data type for collection data types: stores value type for elements of a collection.
 */
public abstract class CollectionType extends DataType {

    /**
     * Data type for elements of the collection. Both the type and its subtypes are supported.
     */
    protected final DataType valueType;

    /**
     * Creates a new CollectionType.
     *
     * @param valueType the type of elements in the collection
     */
    public CollectionType(DataType valueType) {
        this.valueType = valueType;
    }

    /**
     * Gets the elements type for this data collection type.
     *
     * @return the type of the elements in the collection
     */
    public DataType getValueType() {
        return valueType;
    }

    @Override
    public boolean equals(Object obj) {
        // The superclass check is relied on to reject null and other classes before the cast
        // below; if it stops doing so, the cast can throw.
        if (!super.equals(obj)) {
            return false;
        }
        CollectionType otherType = (CollectionType) obj;
        // Element types are compared with equals, so two sets of the same element type are equal
        // even when they are different objects.
        return Objects.equals(otherType.valueType, valueType);
    }

    @Override
    public int hashCode() {
        // Mixes the element type into the superclass hash so that equal collections keep equal
        // hash codes.
        return Objects.hash(valueType, super.hashCode());
    }
}
