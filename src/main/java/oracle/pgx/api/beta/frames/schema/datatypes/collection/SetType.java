package oracle.pgx.api.beta.frames.schema.datatypes.collection;

import oracle.pgx.api.beta.frames.schema.datatypes.DataType;

/**
 * SetType is a {@link CollectionType} representing a set of
 * elements of the same type.
 *
 * @see oracle.pgx.api.beta.frames.schema.datatypes.DataTypes#set(DataType)
 */
public final class SetType extends CollectionType {

  /**
   * Construct a set type
   *
   * @param valueType the type of the set content
   */
  public SetType(DataType valueType) {
    super(valueType);
  }

  @Override
  public String simpleString() {
    // A null value type throws NullPointerException here, because nothing checks it at
    // construction.
    return "set[" + valueType.simpleString() + "]";
  }

}
