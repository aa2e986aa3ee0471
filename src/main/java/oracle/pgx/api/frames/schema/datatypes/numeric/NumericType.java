package oracle.pgx.api.frames.schema.datatypes.numeric;

import oracle.pgx.api.frames.schema.datatypes.DataType;

/**
 * Base data type for all number data types in the PGX Dataframe schema system.
 */
public abstract class NumericType extends DataType {
}
