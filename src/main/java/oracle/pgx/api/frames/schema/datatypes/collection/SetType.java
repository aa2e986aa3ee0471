package oracle.pgx.api.frames.schema.datatypes.collection;

import oracle.pgx.api.frames.schema.datatypes.DataType;

/**
 * Data type representing sets of certain type (of booleans, strings, numerics, spatial, temporal,
 * graph entities) with unique elements in the PGX Dataframe schema system.
 */
public final class SetType extends CollectionType {

    public SetType(DataType valueType) {
        super(valueType);
    }

    @Override
    public String simpleString() {
        // Nests the element name, for example "set[string]"; a null value type fails here with a
        // NullPointerException.
        return "set[" + valueType.simpleString() + ']';
    }
}
