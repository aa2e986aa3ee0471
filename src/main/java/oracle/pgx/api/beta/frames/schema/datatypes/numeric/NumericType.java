package oracle.pgx.api.beta.frames.schema.datatypes.numeric;

import oracle.pgx.api.beta.frames.schema.datatypes.DataType;

/**
 * Abstract base class for numeric data types
 */
public abstract class NumericType extends DataType {
}
