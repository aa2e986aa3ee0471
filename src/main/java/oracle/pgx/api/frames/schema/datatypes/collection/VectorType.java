package oracle.pgx.api.frames.schema.datatypes.collection;

import java.util.Objects;

import oracle.pgx.api.frames.schema.datatypes.DataType;

/**
 * Data type representing fixed size collections of some values with the fixed number of elements
 * stored contiguously in the PGX Dataframe schema system.
 */
public final class VectorType extends CollectionType {

    /**
     * Boxed, so a null dimension is accepted and is printed as "null" by simpleString.
     */
    private final Integer dimension;

    /**
     * Creates a new VectorType.
     *
     * @param componentType the type of the elements in the vector
     * @param dimension     the size of the vector
     */
    public VectorType(DataType componentType, Integer dimension) {
        super(componentType);
        this.dimension = dimension;
    }

    /**
     * Returns the {@code size} of this vector - the number of elements the vector contains.
     *
     * @return the number of elements in the vector
     */
    public Integer getDimension() {
        return dimension;
    }

    @Override
    public String simpleString() {
        // Example: integer elements with dimension 4 give "vector[integer, 4]".
        return "vector[" + valueType.simpleString() + ", " + dimension + ']';
    }

    @Override
    public boolean equals(Object obj) {
        // The collection check covers the class and element type; only the dimension is left to
        // compare here.
        if (!super.equals(obj)) {
            return false;
        }
        VectorType otherVectorType = (VectorType) obj;
        return Objects.equals(otherVectorType.dimension, dimension);
    }

    @Override
    public int hashCode() {
        // Includes the dimension so vectors that differ only in size usually hash apart.
        return Objects.hash(dimension, super.hashCode());
    }
}
