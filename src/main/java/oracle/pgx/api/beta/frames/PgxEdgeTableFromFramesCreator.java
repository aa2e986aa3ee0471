package oracle.pgx.api.beta.frames;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.frames.internal.EdgeFrameDeclaration;
import oracle.pgx.api.internal.Core;

/**
 * Fluent handle for one edge frame declaration. It edits that declaration in place and forwards
 * graph-level calls to the shared graph creator, so declarations can be chained across tables.
 */
public class PgxEdgeTableFromFramesCreator {

  protected PgxSession session;
  protected Core core;
  private final PgxGraphFromFramesCreator graphFromFramesCreator;
  private final EdgeFrameDeclaration edgeFrameDeclaration;

  public PgxEdgeTableFromFramesCreator(PgxSession session, Core core, EdgeFrameDeclaration edgeFrameDeclaration,
      PgxGraphFromFramesCreator graphFromFramesCreator) {
    this.session = session;
    this.core = core;
    this.graphFromFramesCreator = graphFromFramesCreator;
    this.edgeFrameDeclaration = edgeFrameDeclaration;
  }

  /**
   * Specify the name of the column to look for the edge source vertex key.
   *
   * @param columnName the name of the source vertex key column
   * @return this edge frame object for chaining
   */
  public PgxEdgeTableFromFramesCreator sourceVertexKeyColumn(String columnName) {
    // Writes straight into the declaration; calling this again replaces the earlier column name.
    edgeFrameDeclaration.setSourceVertexKeyColumnName(columnName);
    return this;
  }

  /**
   * Specify the name of the column to look for the destination vertex key.
   *
   * @param columnName the name of the destination vertex key column
   * @return this edge frame object for chaining
   */
  public PgxEdgeTableFromFramesCreator destinationVertexKeyColumn(String columnName) {
    edgeFrameDeclaration.setDestinationVertexKeyColumnName(columnName);
    return this;
  }

  /**
   * Declare an other vertex frame to be included in constructed graph
   *
   * @param tableName the name for the vertex table in the constructed graph
   * @param frame the PGX frame object to be used as the vertex table in the constructed graph.
   * @return an object to configure the new vertex table
   */
  public PgxVertexTableFromFramesCreator vertexTable(String tableName, PgxFrame frame) {
    // Returns the new vertex table's creator, so calls chained after this one configure that
    // table, not this edge table.
    return graphFromFramesCreator.vertexTable(tableName, frame);
  }

  /**
   * Declare an other edge frame to be included in constructed graph
   *
   * @param tableName the name for the edge table in the constructed graph
   * @param sourceVertexTable the vertex table containing the source vertices in the constructed
   *        graph
   * @param destinationVertexTable the vertex table containing the destination vertices in the
   *        constructed graph
   * @param frame the PGX frame object to be used as edge table in the constructed graph.
   * @return an object to configure the new edge table
   */
  public PgxEdgeTableFromFramesCreator edgeTable(String tableName, String sourceVertexTable,
      String destinationVertexTable, PgxFrame frame) {
    return graphFromFramesCreator.edgeTable(tableName, sourceVertexTable, destinationVertexTable, frame);
  }

  /**
   * Mark the PGX graph object to be created from frames as partitioned
   *
   * @param isPartitioned whether the PGX graph should be partitioned
   * @return the graph creator for chaining
   */
  public PgxGraphFromFramesCreator partitioned(boolean isPartitioned) {
    // Returns the graph creator rather than this object, which ends per-table chaining.
    graphFromFramesCreator.partitioned(isPartitioned);
    return graphFromFramesCreator;
  }

  /**
   * Create a PGX graph object from a set of previously declared PGX frame objects.
   *
   * @return the constructed PGX graph object
   */
  public PgxFuture<PgxGraph> createAsync() {
    // Builds from every table declared on the graph creator, not only from this edge table.
    return graphFromFramesCreator.createAsync();
  }

  public PgxGraph create() throws InterruptedException, ExecutionException {
    // Blocks until the graph is built; failures arrive wrapped in ExecutionException.
    return createAsync().get();
  }

}
