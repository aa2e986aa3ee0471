package oracle.pgx.api.frames;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.frames.internal.EdgeFrameDeclaration;
import oracle.pgx.api.internal.Core;

/**
 * Allows to specify and create an EdgeProvider from a {@link PgxFrame}s.
 */
public class PgxEdgeProviderFromFramesCreator extends AbstractPgxEntityProviderFromFramesCreator {

  /**
   * This declaration is shared with the graph creator, so the setters below change what the graph
   * creator later builds.
   */
  protected final EdgeFrameDeclaration edgeFrameDeclaration;

  /**
   * Creates a new edge provider creator for the given edge frame declaration.
   */
  public PgxEdgeProviderFromFramesCreator(
          SessionContext sessionContext,
          Core core,
          EdgeFrameDeclaration edgeFrameDeclaration,
          PgxGraphFromFramesCreator graphFromFramesCreator
  ) {
    // The parent creator is kept so that chained calls can return to building the graph.
    super(sessionContext, core, graphFromFramesCreator);
    this.edgeFrameDeclaration = edgeFrameDeclaration;
  }

  /**
   * Specify the column name of the source entity reference.
   *
   * @param columnName source entity identifier column name.
   * @return this creator again to enable chaining.
   */
  public PgxEdgeProviderFromFramesCreator sourceVertexKeyColumn(String columnName) {
    // Writes straight into the shared declaration; calling it again replaces the earlier column
    // name.
    edgeFrameDeclaration.setSourceVertexKeyColumnName(columnName);
    return this;
  }

  /**
   * Specify the column name of the target (or destination) entity reference.
   *
   * @param columnName target (or destination) entity identifier column name.
   * @return this creator again to enable chaining.
   */
  public PgxEdgeProviderFromFramesCreator destinationVertexKeyColumn(String columnName) {
    // Writes straight into the shared declaration; calling it again replaces the earlier column
    // name.
    edgeFrameDeclaration.setDestinationVertexKeyColumnName(columnName);
    return this;
  }
}
