/*
 * Settings that FlashbackToChangeset reads while turning rows into entities: which property
 * columns to read and with which types, the key column name and type, the edge label or vertex
 * labels, and the columns that hold edge endpoints.
 */
package oracle.pgx.api.internal.synchronizer;

import java.util.List;

import oracle.pgx.common.types.IdType;
import oracle.pgx.config.GraphPropertyConfig;

/**
 * Configuration for a {@link oracle.pgx.api.internal.synchronizer.FlashbackToChangeset}
 */
public final class FlashbackParserConfig {

    private final List<GraphPropertyConfig> propertiesData;
    private final List<String> vertexLabels;
    private final String edgeLabel;
    private final String keyColumnName;
    /**
     * Used only when parsing edges; vertex parsing does not read these two names.
     */
    private final String sourceVertexIdName;
    private final String destVertexIdName;
    /**
     * Chooses how vertex keys are read: as INTEGER, LONG or STRING in getKeyColumnValue, and as
     * string or long for removed vertex ids. Edge ids are always read as long, regardless of this
     * type.
     */
    private final IdType keyColumnType;

    public FlashbackParserConfig(final List<GraphPropertyConfig> propertiesData, final String edgeLabel, final List<String> vertexLabels,
                                 final String keyColumnName, final IdType keyColumnType, final String sourceVertexIdName, final String destVertexIdName) {
        this.edgeLabel = edgeLabel;
        this.keyColumnName = keyColumnName;
        this.keyColumnType = keyColumnType;
        this.propertiesData = propertiesData;
        this.destVertexIdName = destVertexIdName;
        this.sourceVertexIdName = sourceVertexIdName;
        this.vertexLabels = vertexLabels;
    }

    public String getEdgeLabel() {
        return edgeLabel;
    }

    public List<GraphPropertyConfig> getPropertiesData() {
        return propertiesData;
    }

    public String getKeyColumnName() {
        return keyColumnName;
    }

    public IdType getKeyColumnType() {
        return keyColumnType;
    }

    public String getDestVertexIdName() {
        return destVertexIdName;
    }

    public String getSourceVertexIdName() {
        return sourceVertexIdName;
    }

    public List<String> getVertexLabels() {
        return vertexLabels;
    }
}
