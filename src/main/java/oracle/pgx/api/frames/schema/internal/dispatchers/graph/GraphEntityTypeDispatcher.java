/*
 * Routes a GraphEntityType to a handler chosen by its concrete kind, vertex or edge, and returns
 * that handler's R. DefaultGraphEntityTypeDispatcher does the routing: its apply tests the value
 * with instanceof and passes the cast value through DataTypeDispatcher.applyType to a per-kind
 * hook. The static dispatcher method fills those hooks with caller-supplied VertexTypeDispatcher
 * and EdgeTypeDispatcher functions, and dispatch builds such a dispatcher and applies it in one
 * call.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.graph;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.graph.EdgeType;
import oracle.pgx.api.frames.schema.datatypes.graph.GraphEntityType;
import oracle.pgx.api.frames.schema.datatypes.graph.VertexType;
import oracle.pgx.api.frames.schema.internal.dispatchers.DataTypeDispatcher;

@FunctionalInterface
public interface GraphEntityTypeDispatcher<R> extends Function<GraphEntityType, R> {

  /**
   * Supplies apply, so an implementation overrides only the hooks for the kinds it handles.
   */
  interface DefaultGraphEntityTypeDispatcher<R> extends GraphEntityTypeDispatcher<R> {

    @Override
    default R apply(GraphEntityType dataType) {
      // The vertex check runs before the edge check, and the first instanceof match wins.
      if (dataType instanceof VertexType) {
        return DataTypeDispatcher.applyType(this::applyVertexType, (VertexType) dataType);
      } else if (dataType instanceof EdgeType) {
        return DataTypeDispatcher.applyType(this::applyEdgeType, (EdgeType) dataType);
      } else {
        // Reached by any GraphEntityType that is neither a VertexType nor an EdgeType.
        return DataTypeDispatcher.throwNoDispatcherForType(dataType);
      }
    }

    /**
     * Hooks that are not overridden hand the type to throwNoDispatcherForType instead of producing
     * a result.
     */
    default R applyVertexType(VertexType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }

    default R applyEdgeType(EdgeType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }
  }

  /**
   * Example: an EdgeType goes from apply to applyEdgeType and then to edgeTypeDispatcher.
   */
  static <R> GraphEntityTypeDispatcher<R> dispatcher(
      VertexTypeDispatcher<R> vertexTypeDispatcher, EdgeTypeDispatcher<R> edgeTypeDispatcher) {
    return new DefaultGraphEntityTypeDispatcher<R>() {
      @Override
      public R applyVertexType(VertexType type) {
        return DataTypeDispatcher.applyType(vertexTypeDispatcher, type);
      }

      @Override
      public R applyEdgeType(EdgeType type) {
        return DataTypeDispatcher.applyType(edgeTypeDispatcher, type);
      }
    };
  }

  /**
   * Builds a new dispatcher on every call; keep the result of dispatcher to reuse it across many
   * values.
   */
  static <R> R dispatch(
      VertexTypeDispatcher<R> vertexTypeDispatcher,
      EdgeTypeDispatcher<R> edgeTypeDispatcher,
      GraphEntityType dataType) {
    return dispatcher(vertexTypeDispatcher, edgeTypeDispatcher).apply(dataType);
  }
}
