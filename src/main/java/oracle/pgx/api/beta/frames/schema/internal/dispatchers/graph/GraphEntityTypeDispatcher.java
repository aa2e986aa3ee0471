package oracle.pgx.api.beta.frames.schema.internal.dispatchers.graph;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.graph.EdgeType;
import oracle.pgx.api.beta.frames.schema.datatypes.graph.GraphEntityType;
import oracle.pgx.api.beta.frames.schema.datatypes.graph.VertexType;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.DataTypeDispatcher;

/**
 * Dispatcher interface for the {@link GraphEntityType} data type
 *
 * @param <R> the return type of the dispatcher function
 */
@FunctionalInterface
public interface GraphEntityTypeDispatcher<R> extends Function<GraphEntityType, R> {

  /**
   * Returns an adapter over a lambda for a {@link GraphEntityTypeDispatcher} that invokes other dispatchers for the specific data types.
   *
   * @param vertexTypeDispatcher the dispatcher for vertices/node entities
   * @param edgeTypeDispatcher the dispatcher for edge entities
   * @param <R> the return type
   * @return a {@link GraphEntityTypeDispatcher}
   */
  static <R> GraphEntityTypeDispatcher<R> dispatcher(
      VertexTypeDispatcher<R> vertexTypeDispatcher,
      EdgeTypeDispatcher<R> edgeTypeDispatcher
  ) {
    // Only the two branch methods are overridden, so the type switch in the default apply stays
    // the single place that decides which branch runs.
    return new DefaultGraphEntityTypeDispatcher<R>() {

      @Override
      public R applyVertexType(VertexType type) {
        // The given vertex dispatcher is captured by the anonymous class and invoked on every
        // call, so one adapter can be reused for many types.
        return DataTypeDispatcher.applyType(vertexTypeDispatcher, type);
      }

      @Override
      public R applyEdgeType(EdgeType type) {
        // The edge branch goes through applyType in the same way as the vertex branch.
        return DataTypeDispatcher.applyType(edgeTypeDispatcher, type);
      }
    };
  }

  /**
   * One-shot call for dispatching the given data type instance based on the given dispatchers.
   * <p>
   * This method is equivalent to calling {@code dispatcher(vertexTypeDispatcher, edgeTypeDispatcher).apply(dataType)},
   * however more convenient in case you're not going to re-use the dispatcher instance.
   *
   * @param vertexTypeDispatcher the dispatcher for vertices/node entities
   * @param edgeTypeDispatcher the dispatcher for edge entities
   * @param dataType the data type instance to be dispatched
   * @param <R> the return type
   * @return the return value of the "branch" dispatcher's function for the given data type
   */
  static <R> R dispatch(
      VertexTypeDispatcher<R> vertexTypeDispatcher,
      EdgeTypeDispatcher<R> edgeTypeDispatcher,
      GraphEntityType dataType
  ) {
    // A new adapter is built on each call, so callers dispatching many types should keep the
    // result of dispatcher instead.
    return dispatcher(
        vertexTypeDispatcher,
        edgeTypeDispatcher
    ).apply(dataType);
  }


  /**
   * Base with a type switch in apply and throwing defaults, so an implementer overrides only the
   * branches it supports.
   */
  interface DefaultGraphEntityTypeDispatcher<R> extends GraphEntityTypeDispatcher<R> {
    @Override
    default R apply(GraphEntityType dataType) {
      // The instanceof checks run in order and the first match wins, so a type implementing both
      // interfaces goes to the vertex branch.
      if (dataType instanceof VertexType) {
        return DataTypeDispatcher.applyType(this::applyVertexType, (VertexType) dataType);
      } else if (dataType instanceof EdgeType) {
        return DataTypeDispatcher.applyType(this::applyEdgeType, (EdgeType) dataType);
      } else {
        // Reached for null too, since instanceof is false for null; a GraphEntityType that is
        // neither a vertex nor an edge type also ends here.
        return DataTypeDispatcher.throwNoDispatcherForType(dataType);
      }
    }

    /**
     * Unhandled branch: fails through throwNoDispatcherForType unless overridden.
     */
    default R applyVertexType(VertexType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }

    /**
     * Same fallback as the vertex branch for edge types that are not overridden.
     */
    default R applyEdgeType(EdgeType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }
  }

}
