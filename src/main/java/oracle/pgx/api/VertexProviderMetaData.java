/*
 * Describes a vertex provider: its name, ID type, labels and properties, which are handled by the
 * superclass. It also records which edge providers use this vertex provider as their source and
 * which use it as their destination. Jackson can build it from JSON through the annotated
 * constructor, and the copy constructor duplicates another instance. Both constructors copy the
 * name sets into new HashSets, and the getters return read-only views of those sets.
 */
package oracle.pgx.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.pgx.common.types.IdType;

/**
 * Holds metadata of a vertex provider.
 */
public class VertexProviderMetaData extends EntityProviderMetaData {

  private final Set<String> edgeProviderNamesWhereSource;
  private final Set<String> edgeProviderNamesWhereDestination;

  @JsonCreator
  public VertexProviderMetaData(
      @JsonProperty("name") String name, @JsonProperty("idType") IdType idType,
      @JsonProperty("labels") Set<String> labels, @JsonProperty("properties") List<PropertyMetaData> properties,
      @JsonProperty("edgeProviderNamesWhereSource") Set<String> edgeProviderNamesWhereSource,
      @JsonProperty("edgeProviderNamesWhereDestination") Set<String> edgeProviderNamesWhereDestination) {
    super(name, idType, labels, properties);
    // A null set, for example from a JSON field that is missing, makes the HashSet copy
    // constructor throw NullPointerException.
    this.edgeProviderNamesWhereSource = new HashSet<>(edgeProviderNamesWhereSource);
    this.edgeProviderNamesWhereDestination = new HashSet<>(edgeProviderNamesWhereDestination);
  }

  public VertexProviderMetaData(VertexProviderMetaData other) {
    super(other);
    // Copies the sets rather than sharing them, so a later change to either instance's sets does
    // not reach the other.
    edgeProviderNamesWhereSource = new HashSet<>(other.edgeProviderNamesWhereSource);
    edgeProviderNamesWhereDestination = new HashSet<>(other.edgeProviderNamesWhereDestination);
  }

  public Set<String> getEdgeProviderNamesWhereSource() {
    // The view reflects this object's own set, but callers cannot add to it or remove from it.
    return Collections.unmodifiableSet(edgeProviderNamesWhereSource);
  }

  public Set<String> getEdgeProviderNamesWhereDestination() {
    return Collections.unmodifiableSet(edgeProviderNamesWhereDestination);
  }

  @Override
  public String toString() {
    // Only the name and ID type are printed; the two edge provider name sets are left out.
    return "VertexProviderMetaData [name=" + name + ", idType=" + getIdType() + "]";
  }
}
