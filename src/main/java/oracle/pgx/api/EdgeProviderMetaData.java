package oracle.pgx.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import oracle.pgx.common.types.IdType;

/**
 * Contains the meta-data of an EdgeProvider. This data is
 * returned by the PGX service and should not be changed.
 *
 */
public class EdgeProviderMetaData extends EntityProviderMetaData {
    private final String sourceVertexProviderName;
    private final String destinationVertexProviderName;
    /**
     * This field is left non-final because setDirected changes it after construction.
     */
    private Boolean directed;

    /**
     * Create an EdgeProviderMetaData object
     *
     * @param name the name of this EdgeProvider
     * @param idType id type
     * @param directed whether this EdgeProvider is directed
     * @param labels all labels of this EdgeProvider
     * @param properties set of properties of this EdgeProvider
     * @param sourceVertexProviderName name of the vertex provider defining the source entity
     * @param destinationVertexProviderName name of the vertex provider defining the destination entity
     */
    @JsonCreator
    public EdgeProviderMetaData(
            @JsonProperty("name") String name,
            @JsonProperty("idType") IdType idType,
            @JsonProperty("directed") boolean directed,
            @JsonProperty("labels") Set<String> labels,
            @JsonProperty("properties") List<PropertyMetaData> properties,
            @JsonProperty("sourceVertexProviderName") String sourceVertexProviderName,
            @JsonProperty("destinationVertexProviderName") String destinationVertexProviderName) {
        super(name, idType, labels, properties);
        this.directed = directed;
        this.sourceVertexProviderName = sourceVertexProviderName;
        this.destinationVertexProviderName = destinationVertexProviderName;
    }

    /**
     * Copy constructor
     * @param other EdgeProviderMetaData to copy from
     */
    public EdgeProviderMetaData(EdgeProviderMetaData other) {
        super(other);
        // Names and direction are copied from the other object, and the parent copies the shared
        // fields.
        this.directed = other.directed;
        this.sourceVertexProviderName = other.sourceVertexProviderName;
        this.destinationVertexProviderName = other.destinationVertexProviderName;
    }

    /**
     * @return the name of the vertex provider defining the source entity
     */
    public String getSourceVertexProviderName() {
        return sourceVertexProviderName;
    }

    /**
     * @return the name of the vertex provider defining the destination entity
     */
    public String getDestinationVertexProviderName() {
        return destinationVertexProviderName;
    }

    /**
     * @return if this edge provider is directed
     */
    public boolean isDirected() {
        // Auto-unboxing throws NullPointerException if the field is null. The constructors here
        // always set it from a primitive.
        return directed;
    }

    /**
     * Sets this edge provider as directed.
     * @param directed if this edge provider should be directed
     */
    public void setDirected(boolean directed) {
        this.directed = directed;
    }

    @Override
    public String toString() {
        return "EdgeProviderMetaData [name=" + name + ", edgeIdType=" + getIdType() + ", directed=" + directed + "]";
    }

    @Override
    public int hashCode() {
        // The provider names are not part of equality or the hash, so two providers that differ
        // only in source or destination names compare equal.
        return Objects.hash(super.hashCode(), directed);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final EdgeProviderMetaData other = (EdgeProviderMetaData) obj;
        // Comparing with == on Boolean compares references. This is reliable only while both
        // values come from autoboxing, which uses the cached Boolean instances.
        return super.equals(other) && this.directed == other.directed;
    }
}
