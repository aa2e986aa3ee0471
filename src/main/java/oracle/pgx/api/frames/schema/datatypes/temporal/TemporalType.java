package oracle.pgx.api.frames.schema.datatypes.temporal;

import oracle.pgx.api.frames.schema.datatypes.DataType;

/**
 * Base data type for all temporal data types - date, time, timestamp etc. in the PGX Dataframe
 * schema system.
 */
public abstract class TemporalType extends DataType {
}
