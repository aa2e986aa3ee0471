package oracle.pgx.api.beta.frames.schema.datatypes.collection;

import java.util.Objects;

import oracle.pgx.api.beta.frames.schema.datatypes.DataType;

/**
 * VectorType is a {@link CollectionType} representing a vector of
 * elements of the same type. In addition to the {@link CollectionType}
 * attributes, the VectorType also contains the data type dimension information
 *
 * @see oracle.pgx.api.beta.frames.schema.datatypes.DataTypes#vector(DataType, int)
 */
public final class VectorType extends CollectionType {
  /**
   * Kept as Integer, so a null dimension is possible. It prints as "null" and equals treats two
   * nulls as matching.
   */
  private final Integer dimension;

  /**
   * Construct a vector type
   *
   * @param componentType the type of the vector content
   * @param dimension the dimension of the vector
   */
  public VectorType(DataType componentType, Integer dimension) {
    super(componentType);
    this.dimension = dimension;
  }

  /**
   * Returns the vector dimension.
   *
   * @return the vector dimension.
   */
  public Integer getDimension() {
    return dimension;
  }

  @Override
  public String simpleString() {
    // For a float vector of dimension 3 this gives "vector[float, 3]".
    return "vector[" + valueType.simpleString() + ", " + dimension + "]";
  }

  @Override
  public boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    VectorType otherVectorType = (VectorType) obj;
    // The component type was already compared by CollectionType.equals, so only the dimension is
    // left to check.
    return Objects.equals(otherVectorType.dimension, dimension);
  }
}
