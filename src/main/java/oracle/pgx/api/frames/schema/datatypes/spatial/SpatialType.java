package oracle.pgx.api.frames.schema.datatypes.spatial;

import oracle.pgx.api.frames.schema.datatypes.DataType;

/**
 * Base data type for all spatial data types in the PGX Dataframe schema system.
 */
public abstract class SpatialType extends DataType {
}
