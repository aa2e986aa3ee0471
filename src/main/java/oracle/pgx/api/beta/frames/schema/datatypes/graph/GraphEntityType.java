package oracle.pgx.api.beta.frames.schema.datatypes.graph;

import oracle.pgx.api.beta.frames.schema.datatypes.DataType;

/**
 * Abstract base class for data types representing graph entities
 */
public abstract class GraphEntityType extends DataType {
}
