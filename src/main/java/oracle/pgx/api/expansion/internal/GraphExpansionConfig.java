/*
 * Holds the settings shared by every graph-expansion request: the name of the graph to produce,
 * whether the result is a snapshot, and how vertex and edge properties are merged. All fields are
 * final and set once by a subclass constructor, which also fixes the expansion type. Jackson reads
 * the "expansionType" JSON property to pick the concrete subclass, so a new expansion kind needs
 * an enum constant, a subclass and a matching subtype entry.
 */
package oracle.pgx.api.expansion.internal;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import oracle.pgx.api.expansion.PropertyMergeStrategy;

/**
 * On deserialization the "expansionType" value selects the subclass; PGQL_EXPANSION is the only
 * registered name, so any other value fails to map.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "expansionType")
@JsonSubTypes({@JsonSubTypes.Type(value = PgqlGraphExpansionConfig.class, name = "PGQL_EXPANSION") })
public abstract class GraphExpansionConfig {
    enum GraphExpansionType {
        PGQL_EXPANSION
    }

    // Passed in by the subclass constructor rather than read from input, so a subclass always
    // reports its own type.
    protected final GraphExpansionType expansionType;

    protected final String newGraphName;

    protected final boolean asSnapshot;

    protected final PropertyMergeStrategy vertexPropertyMergeStrategy;

    protected final PropertyMergeStrategy edgePropertyMergeStrategy;

    protected GraphExpansionConfig(String newGraphName, GraphExpansionType expansionType, boolean asSnapshot,
                                   PropertyMergeStrategy vertexPropertyMergeStrategy,
                                   PropertyMergeStrategy edgePropertyMergeStrategy) {
        this.newGraphName = newGraphName;
        this.expansionType = expansionType;
        this.asSnapshot = asSnapshot;
        this.vertexPropertyMergeStrategy = vertexPropertyMergeStrategy;
        this.edgePropertyMergeStrategy = edgePropertyMergeStrategy;
    }

    @JsonAlias("asSnapshot")
    public boolean isAsSnapshot() {
        return asSnapshot;
    }

    // Written as "graphName", the same key the subclass JSON creator reads, so a serialized config
    // reads back into the same name.
    @JsonProperty("graphName")
    public String getNewGraphName() {
        return newGraphName;
    }

    @JsonAlias("expansionType")
    public GraphExpansionConfig.GraphExpansionType getExpansionType() {
        return expansionType;
    }

    @JsonAlias("vertexPropertyMergeStrategy")
    public PropertyMergeStrategy getVertexPropertyMergeStrategy() {
        return vertexPropertyMergeStrategy;
    }

    @JsonAlias("edgePropertyMergeStrategy")
    public PropertyMergeStrategy getEdgePropertyMergeStrategy() {
        return edgePropertyMergeStrategy;
    }
}
