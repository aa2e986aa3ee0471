package oracle.pgx.api.frames;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.frames.internal.VertexFrameDeclaration;
import oracle.pgx.api.internal.Core;

/**
 * In charge of creating a new {@link PgxVertexProvider} and configuring it before creating, thanks to the fluent API it
 * implements.
 */
public class PgxVertexProviderFromFramesCreator extends AbstractPgxEntityProviderFromFramesCreator {

    /**
     * This is the same object held by the graph creator, which sends it when create is called.
     */
    protected final VertexFrameDeclaration vertexFrameDeclaration;

    public PgxVertexProviderFromFramesCreator(SessionContext sessionContext, Core core,
            VertexFrameDeclaration vertexFrameDeclaration, PgxGraphFromFramesCreator graphFromFramesCreator) {
        super(sessionContext, core, graphFromFramesCreator);
        this.vertexFrameDeclaration = vertexFrameDeclaration;
    }

    /**
     * Sets the column holding the vertex keys.
     *
     * @param columnName the name of the vertex key column
     * @return this creator for more configuration settings
     */
    public PgxVertexProviderFromFramesCreator vertexKeyColumn(String columnName) {
        // Replaces the default key column "id" that the graph creator set.
        vertexFrameDeclaration.setKeyColumnName(columnName);
        return this;
    }
}
