/*
 * Describes one vertex or edge table: its entity type, which is fixed at construction, its name,
 * provider metadata, key settings, a label property and an insertion-ordered map of properties
 * keyed by PgxId. EdgeTable forwards its edge-specific accessors to the generic ones here. Label
 * and property accessors are excluded from Jackson serialization, while the transient flag is
 * written under the JSON name "transient". Assertions in setLabel and addProperty require stored
 * properties to match the table's entity type, but they run only when assertions are enabled.
 */
package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.pgx.api.EntityProviderMetaData;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.PrettyPrint;

public abstract class EntityTable<EntityTableMetaDataType extends EntityProviderMetaData> {

  private EntityType entityType;

  private String name;

  private EntityTableMetaDataType metaData;

  @JsonProperty("transient")
  private boolean transientFlag;

  /**
   * Defaults to an immutable empty set, so adding to the returned set before setProviderLabels is
   * called throws UnsupportedOperationException.
   */
  private Set<String> providerLabels = Collections.emptySet();

  private LinkedHashMap<PgxId, Property> props = new LinkedHashMap<>();

  private Property label;

  private String keyPropertyName;

  private IdType entityKeyType;

  private boolean isIdentityKeyMapping;

  /**
   * Only the entity type is set; every other field keeps its default, which is null, false or an
   * empty property map.
   */
  public EntityTable(EntityType entityType) {
    this.entityType = entityType;
  }

  public EntityTable(EntityType entityType, String name) {
    this.entityType = entityType;
    this.name = name;
  }

  /**
   * @param entityType type of the entity of this table (VERTEX or EDGE)
   * @param name name of this entity table
   * @param isTransient flag to decide if this file is transient
   * @param keyPropertyName name of the entity key property
   * @param entityKeyType type for the entity key column
   * @param isIdentityKeyMapping flag to indicate which IDs to be loaded are 0...n -1 , and they
   *     will be loaded as it is.
   */
  public EntityTable(
      EntityType entityType,
      String name,
      boolean isTransient,
      String keyPropertyName,
      IdType entityKeyType,
      boolean isIdentityKeyMapping) {
    this.entityType = entityType;
    this.name = name;
    this.transientFlag = isTransient;
    this.keyPropertyName = keyPropertyName;
    this.entityKeyType = entityKeyType;
    this.isIdentityKeyMapping = isIdentityKeyMapping;
  }

  @JsonIgnore
  public EntityType getEntityType() {
    return entityType;
  }

  public String getKeyPropertyName() {
    return keyPropertyName;
  }

  public IdType getEntityKeyType() {
    return entityKeyType;
  }

  public boolean getIsIdentityKeyMapping() {
    return isIdentityKeyMapping;
  }

  public String getName() {
    return name;
  }

  public EntityTableMetaDataType getMetaData() {
    return metaData;
  }

  public void setMetaData(EntityTableMetaDataType metaData) {
    this.metaData = metaData;
  }

  public boolean isTransient() {
    return transientFlag;
  }

  public void setEntityKeyType(IdType entityKeyType) {
    this.entityKeyType = entityKeyType;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTransient(boolean isTransient) {
    this.transientFlag = isTransient;
  }

  public Set<String> getProviderLabels() {
    return providerLabels;
  }

  public void setProviderLabels(Set<String> providerLabels) {
    this.providerLabels = providerLabels;
  }

  /**
   * A null argument clears the label.
   */
  @JsonIgnore
  public void setLabel(Property property) {
    assert property == null || property.getEntityType() == entityType;
    label = property;
  }

  @JsonIgnore
  public Property getLabel() {
    return label;
  }

  @JsonIgnore
  public LinkedHashMap<PgxId, Property> getProperties() {
    // Returns the live map, so changes made by the caller alter this table.
    return props;
  }

  @JsonIgnore
  public void setProperties(LinkedHashMap<PgxId, Property> props) {
    // The argument is copied, so later changes to it do not affect this table; a null argument
    // throws NullPointerException from the LinkedHashMap constructor.
    this.props = new LinkedHashMap<>(props);
  }

  @JsonIgnore
  public void addProperty(PgxId id, Property property) {
    assert property.getEntityType() == entityType;
    // Putting an existing id replaces its property but keeps its original position in iteration
    // order.
    props.put(id, property);
  }

  @JsonIgnore
  public Set<String> getPropertyNames() {
    // Names go into a set, so two properties that share a name under different ids yield one
    // entry, and the insertion order of props is not kept.
    return props.values().stream()
        .map(Property::getName)
        .collect(Collectors.toSet());
  }

  @Override
  public String toString() {
    return PrettyPrint.prettify(this);
  }

}
