package oracle.pgx.api.beta.frames.schema.datatypes.collection;

import java.util.Objects;

import oracle.pgx.api.beta.frames.schema.datatypes.DataType;

/**
 * Abstract base class for data types representing collection types.
 * CollectionType is parameterized with one data type for its content/elements.
 * In order to retrieve the collection content type, you can call
 * {@link CollectionType#getValueType()}.
 */
public abstract class CollectionType extends DataType {
  protected final DataType valueType;

  public CollectionType(DataType valueType) {
    this.valueType = valueType;
  }

  /**
   * Returns data type of all values contained in the collection.
   * All values inside the collection have the same type.
   *
   * @return the data type of all values contained in the collection
   */
  public DataType getValueType() {
    return valueType;
  }

  @Override
  public boolean equals(Object obj) {
    // The superclass check is relied on to reject foreign classes before the cast below. Without
    // it the cast could throw ClassCastException.
    if (!super.equals(obj)) {
      return false;
    }
    CollectionType otherType = (CollectionType) obj;
    // Objects.equals lets two collections with a null value type compare equal instead of
    // throwing.
    return Objects.equals(otherType.valueType, valueType);
  }
}
