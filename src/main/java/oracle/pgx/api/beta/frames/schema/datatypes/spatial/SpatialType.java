package oracle.pgx.api.beta.frames.schema.datatypes.spatial;

import oracle.pgx.api.beta.frames.schema.datatypes.DataType;

/**
 * Abstract base class for data types representing spatial types
 */
public abstract class SpatialType extends DataType {
}
