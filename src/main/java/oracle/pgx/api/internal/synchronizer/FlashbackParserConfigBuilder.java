/*
 * Fluent builder for FlashbackParserConfig. Fields that are never set stay null, and build passes
 * every field through without checks.
 */
package oracle.pgx.api.internal.synchronizer;

import java.util.List;

import oracle.pgx.api.internal.Property;
import oracle.pgx.common.types.IdType;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.GraphPropertyConfigBuilder;

public final class FlashbackParserConfigBuilder {

    private List<GraphPropertyConfig> propertiesData;
    private List<String> vertexLabels;
    private String edgeLabel = null;
    private String keyColumnName;
    private String sourceVertexIdName = null;
    private String destVertexIdName = null;
    private IdType keyColumnType;

    /**
     * The list is kept by reference and addPropertyData appends to it, so it must be mutable and
     * set before addPropertyData is called.
     */
    public FlashbackParserConfigBuilder setPropertiesData(final List<GraphPropertyConfig> propertiesData) {
        this.propertiesData = propertiesData;
        return this;
    }

    public FlashbackParserConfigBuilder addPropertyData(final Property property) {
        // Only the property's name and type are carried into the GraphPropertyConfig; these are
        // the two values the parser uses to read each column.
        propertiesData.add(new GraphPropertyConfigBuilder().setName(property.getName()).setType(property.getType()).build());
        return this;
    }

    public FlashbackParserConfigBuilder setVertexLabels(List<String> vertexLabels) {
        this.vertexLabels = vertexLabels;
        return this;
    }

    /**
     * The same rule applies as for properties: setVertexLabels must first supply a mutable list,
     * because this method appends to it.
     */
    public FlashbackParserConfigBuilder addVertexLabel(String vertexLabel) {
        this.vertexLabels.add(vertexLabel);
        return this;
    }

    public FlashbackParserConfigBuilder setEdgeLabel(String edgeLabel) {
        this.edgeLabel = edgeLabel;
        return this;
    }

    public FlashbackParserConfigBuilder setKeyColumnName(final String keyColumnName) {
        this.keyColumnName = keyColumnName;
        return this;
    }

    public FlashbackParserConfigBuilder setKeyColumnType(final IdType keyColumnType) {
        this.keyColumnType = keyColumnType;
        return this;
    }

    public FlashbackParserConfigBuilder setDestVertexIdName(final String destVertexIdName) {
        this.destVertexIdName = destVertexIdName;
        return this;
    }

    public FlashbackParserConfigBuilder setSourceVertexIdName(final String sourceVertexIdName) {
        this.sourceVertexIdName = sourceVertexIdName;
        return this;
    }

    /**
     * The constructor's argument order differs from the field order here: the edge label comes
     * before the vertex labels, and the source name before the destination name.
     */
    public FlashbackParserConfig build() {
        return new FlashbackParserConfig(propertiesData, edgeLabel, vertexLabels, keyColumnName, keyColumnType, sourceVertexIdName, destVertexIdName);
    }

}
