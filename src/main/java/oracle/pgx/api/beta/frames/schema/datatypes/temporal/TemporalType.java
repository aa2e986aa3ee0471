package oracle.pgx.api.beta.frames.schema.datatypes.temporal;

import oracle.pgx.api.beta.frames.schema.datatypes.DataType;

/**
 * Abstract base class for data types representing temporal types
 */
public abstract class TemporalType extends DataType {
}
