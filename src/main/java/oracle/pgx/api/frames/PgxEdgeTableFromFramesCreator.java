package oracle.pgx.api.frames;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.frames.internal.EdgeFrameDeclaration;
import oracle.pgx.api.internal.Core;

/**
 * Allows to specify and create an EdgeProvider from a {@link PgxFrame}s.
 *
 * Deprecated alias of {@link PgxEdgeProviderFromFramesCreator}.
 */
@Deprecated
public class PgxEdgeTableFromFramesCreator extends PgxEdgeProviderFromFramesCreator {

  /**
   * Creates a new edge table creator for the given edge frame declaration.
   */
  public PgxEdgeTableFromFramesCreator(
          SessionContext sessionContext,
          Core core,
          EdgeFrameDeclaration edgeFrameDeclaration,
          PgxGraphFromFramesCreator graphFromFramesCreator
  ) {
    // Adds no state of its own; every setting goes into the same declaration object as the parent
    // class.
    super(sessionContext, core, edgeFrameDeclaration, graphFromFramesCreator);
  }

  /**
   * Specify the column name of the source entity reference.
   *
   * @param columnName source entity identifier column name.
   * @return this creator again to enable chaining.
   */
  @Override
  public PgxEdgeTableFromFramesCreator sourceVertexKeyColumn(String columnName) {
    // Overridden only to narrow the return type, so chains stay typed as this deprecated class;
    // the effect matches the parent.
    edgeFrameDeclaration.setSourceVertexKeyColumnName(columnName);
    return this;
  }

  /**
   * Specify the column name of the target (or destination) entity reference.
   *
   * @param columnName target (or destination) entity identifier column name.
   * @return this creator again to enable chaining.
   */
  @Override
  public PgxEdgeTableFromFramesCreator destinationVertexKeyColumn(String columnName) {
    // Overridden only to narrow the return type; the effect matches the parent.
    edgeFrameDeclaration.setDestinationVertexKeyColumnName(columnName);
    return this;
  }
}
