/*
 * Function mapping a VertexType to R; used as GraphEntityTypeDispatcher's vertex branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.graph;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.graph.VertexType;

public interface VertexTypeDispatcher<R> extends Function<VertexType, R> {}
