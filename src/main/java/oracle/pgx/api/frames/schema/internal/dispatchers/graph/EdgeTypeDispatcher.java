/*
 * Function mapping an EdgeType to R; used as GraphEntityTypeDispatcher's edge branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.graph;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.graph.EdgeType;

public interface EdgeTypeDispatcher<R> extends Function<EdgeType, R> {}
