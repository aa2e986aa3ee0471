package oracle.pgx.api.frames;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.frames.internal.VertexFrameDeclaration;
import oracle.pgx.api.internal.Core;

/**
 * Builder for creating a vertex table backed by a particular {@link PgxFrame} using an
 * intermediate {@link VertexFrameDeclaration}.
 */
@Deprecated
public class PgxVertexTableFromFramesCreator extends PgxVertexProviderFromFramesCreator {

  public PgxVertexTableFromFramesCreator(SessionContext sessionContext, Core core, VertexFrameDeclaration vertexFrameDeclaration, PgxGraphFromFramesCreator graphFromFramesCreator) {
    super(sessionContext, core, vertexFrameDeclaration, graphFromFramesCreator);
  }

  /**
   * Overridden to narrow the return type so chained calls keep this builder. The key column is
   * written straight into vertexFrameDeclaration, so the last call wins.
   */
  @Override
  public PgxVertexTableFromFramesCreator vertexKeyColumn(String columnName) {
    vertexFrameDeclaration.setKeyColumnName(columnName);
    return this;
  }
}
