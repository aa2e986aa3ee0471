/*
 * Keeps a provider's name, id type, labels and property list, with value equality over all four
 * fields. The constructors copy both collections, but the getters return those copies themselves,
 * so callers can change them in place.
 */
package oracle.pgx.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import oracle.pgx.common.types.IdType;

/**
 * Meta-data shared by vertex and edge providers: name, id type, labels and properties. The
 * getters name the JSON fields that the subclasses' creators read.
 */
public abstract class EntityProviderMetaData {

  protected String name;
  private IdType idType;
  private final Set<String> labels;
  private List<PropertyMetaData> properties;

  public EntityProviderMetaData(String name, IdType idType, Set<String> labels,
      List<PropertyMetaData> properties) {
    this.name = name;
    this.idType = idType;
    // A null labels set or property list becomes an empty one. Otherwise each is copied, so later
    // changes to the caller's collections do not show here.
    this.labels = labels == null ? new HashSet<>() : new HashSet<>(labels);
    this.properties = properties == null ? new ArrayList<>() : new ArrayList<>(properties);
  }

  public EntityProviderMetaData(EntityProviderMetaData other) {
    // Goes through the main constructor, so the copy gets its own label set and property list.
    this(other.name, other.idType, other.labels, other.properties);
  }

  public String getName() {
    return name;
  }

  public IdType getIdType() {
    return idType;
  }

  public void setIdType(IdType idType) {
    this.idType = idType;
  }

  public Set<String> getLabels() {
    return labels;
  }

  public List<PropertyMetaData> getProperties() {
    return properties;
  }

  public void setProperties(List<PropertyMetaData> properties) {
    // Unlike the constructor, this stores the given list itself, and null is accepted.
    this.properties = properties;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Because exact classes are compared, two different subclasses with equal fields are still
    // unequal.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    EntityProviderMetaData other = (EntityProviderMetaData) obj;
    return Objects.equals(name, other.name) && idType == other.idType
        && Objects.equals(labels, other.labels) && Objects.equals(properties, other.properties);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, idType, labels, properties);
  }
}
