/*
 * Function from VertexType to R that GraphEntityTypeDispatcher calls when dispatching vertex
 * types.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.graph;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.graph.VertexType;

public interface VertexTypeDispatcher<R> extends Function<VertexType, R> {
}
