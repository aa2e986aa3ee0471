/*
 * Function from EdgeType to R; GraphEntityTypeDispatcher calls it for edge types.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.graph;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.graph.EdgeType;

public interface EdgeTypeDispatcher<R> extends Function<EdgeType, R> {
}
