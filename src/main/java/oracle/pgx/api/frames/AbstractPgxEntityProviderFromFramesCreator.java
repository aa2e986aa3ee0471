package oracle.pgx.api.frames;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.Core;

/**
 * Base of the table and provider creators; every builder call is delegated to the shared parent
 * creator, so settings made here apply to the whole graph.
 */
public abstract class AbstractPgxEntityProviderFromFramesCreator {

  protected SessionContext sessionContext;
  protected Core core;
  protected final PgxGraphFromFramesCreator graphFromFramesCreator;

  public AbstractPgxEntityProviderFromFramesCreator(SessionContext sessionContext, Core core, PgxGraphFromFramesCreator graphFromFramesCreator) {
    this.sessionContext = sessionContext;
    this.core = core;
    this.graphFromFramesCreator = graphFromFramesCreator;
  }

  /**
   * Creates a new vertex table from a frame of objects in local memory.
   *
   * @param tableName name to use for the resulting vertex table
   * @param frame     frame from which the table is created
   * @return the vertex table creator
   * @deprecated {@link PgxGraphFromFramesCreator} already performs its role of parent builder.
   * Vertex tables and providers must be configured in the child builders.
   */
  @Deprecated
  public PgxVertexTableFromFramesCreator vertexTable(String tableName, PgxFrame frame) {
    return graphFromFramesCreator.vertexTable(tableName, frame);
  }

  /**
   * Creates a new edge table from a frame of objects in local memory.
   *
   * @param tableName              name to use for the resulting edge table
   * @param sourceVertexTable      name of the table to use for the source vertices in the edge table
   * @param destinationVertexTable name of the table to use for the destination vertices in the edge
   *                               table
   * @param frame                  frame from which the edge table is created
   * @return the edge table creator
   * @deprecated {@link PgxGraphFromFramesCreator} already performs its role of parent builder.
   * Vertex/edge tables and providers must be configured in the child builders.
   */
  @Deprecated
  public PgxEdgeTableFromFramesCreator edgeTable(String tableName,
      String sourceVertexTable, String destinationVertexTable, PgxFrame frame) {
    return graphFromFramesCreator.edgeTable(tableName, sourceVertexTable, destinationVertexTable, frame);
  }

  /**
   * Creates a new vertex provider for the specified frame of objects in local memory.
   *
   * @param providerName     name to use for the resulting vertex provider
   * @param frame frame from which the vertices are to be created
   * @return the vertex provider creator
   */
  public PgxVertexProviderFromFramesCreator vertexProvider(String providerName, PgxFrame frame) {
    return graphFromFramesCreator.vertexProvider(providerName, frame);
  }

  /**
   * Creates a new edge provider for a frame of objects in local memory, connecting vertices of
   * the given source and destination vertex providers.
   *
   * @param providerName              name to use for the resulting edge provider
   * @param sourceVertexProvider      name of the vertex provider to map the source vertices of the
   *                                  edges
   * @param destinationVertexProvider name of the vertex provider to map the destination vertices of
   *                                  the edges
   * @param frame                     frame from which the edges are to be created
   * @return the edge provider creator
   */
  public PgxEdgeProviderFromFramesCreator edgeProvider(String providerName,
      String sourceVertexProvider, String destinationVertexProvider, PgxFrame frame) {
    return graphFromFramesCreator
        .edgeProvider(providerName, sourceVertexProvider, destinationVertexProvider, frame);
  }

  /**
   * Sets the flag on the parent creator and returns it, so chaining continues on the parent rather
   * than on this creator.
   */
  public PgxGraphFromFramesCreator partitioned(boolean isPartitioned) {
    graphFromFramesCreator.partitioned(isPartitioned);
    return graphFromFramesCreator;
  }

  /**
   * Triggers asynchronous graph creation from the collection of vertex and edge providers, returns a
   * future that completes once the graph is created.
   *
   * @return a future
   */
  public PgxFuture<PgxGraph> createAsync() {
    return graphFromFramesCreator.createAsync();
  }

  /**
   * Creates a new graph from the collection of vertex and edge providers
   *
   * @return graph created from the collection of vertex and edge providers
   * @throws InterruptedException if the current thread was interrupted while waiting
   * @throws ExecutionException if graph creation has thrown an exception
   */
  public PgxGraph create() throws InterruptedException, ExecutionException {
    // Blocks until the asynchronous creation finishes; failures arrive wrapped in
    // ExecutionException.
    return createAsync().get();
  }


}
