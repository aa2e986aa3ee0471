package oracle.pgx.api.frames.schema.datatypes.graph;

import oracle.pgx.api.frames.schema.datatypes.DataType;

/**
 * Base data type for all graph entities including vertices and edges in the PGX Dataframe schema
 * system.
 */
public abstract class GraphEntityType extends DataType {
}
