package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import oracle.pgx.api.EdgeProviderMetaData;
import oracle.pgx.api.EntityProviderMetaData;
import oracle.pgx.api.GraphMetaData;
import oracle.pgx.api.Namespace;
import oracle.pgx.api.PropertyMetaData;
import oracle.pgx.api.VertexProviderMetaData;
import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.PrettyPrint;
import oracle.pgx.config.LinkTemplate;

public class Graph extends Self {
  /**
   * Built from a fixed name with the name-based UUID factory, so every graph made by the
   * no-argument constructor gets the same id.
   */
  private static final PgxId DEFAULT_ID = new PgxId(UUID.nameUUIDFromBytes("default".getBytes()));

  private String graphName;

  private Map<String, VertexTable> vertexTables;

  private Map<String, EdgeTable> edgeTables;

  private GraphMetaData metaData;

  /**
   * Serialized under the key "transient", a name a Java field cannot take because it is a keyword.
   */
  @JsonProperty("transient")
  private boolean transientFlag;

  /**
   * Written only by setPartitioned; isPartitioned derives its answer from the table maps and does
   * not read this field.
   */
  @JsonProperty("partitioned")
  private boolean partitionedFlag = false;

  private long ageMs;

  /**
   * Yields a graph with the default id, the name "emptyGraph", the transient flag off and no
   * tables, so getMainVertexTable and getMainEdgeTable return null until tables are added.
   */
  public Graph() {
    this(DEFAULT_ID, "emptyGraph", false, null);
  }

  /**
   * Starts with empty table maps and metadata built from IdType.INTEGER and IdType.LONG.
   */
  public Graph(PgxId graphId, String graphName, boolean transientFlag, URI baseUri) {
    this(graphId, graphName, new GraphMetaData(IdType.INTEGER, IdType.LONG), Collections.emptyMap(), Collections.emptyMap(), transientFlag);
  }

  public Graph(
          PgxId graphId,
          String graphName,
          GraphMetaData metaData,
          boolean transientFlag
  ) {
    this(graphId, graphName, metaData, Collections.emptyMap(), Collections.emptyMap(), transientFlag);
  }

  /**
   * The table maps are copied into fresh HashMaps so that addVertexTable and addEdgeTable can put
   * into them even when the caller passed the immutable Collections.emptyMap, and so that later
   * additions leave the caller's maps unchanged.
   */
  public Graph(PgxId graphId, String graphName, GraphMetaData metaData, Map<String, VertexTable> vertexTables, Map<String, EdgeTable> edgeTables, boolean transientFlag) {
    // The id is kept in string form by Self; getGraphId parses it back into a PgxId.
    setId(graphId.toString());
    this.graphName = graphName;
    this.metaData = metaData;
    this.transientFlag = transientFlag;
    this.vertexTables = new HashMap<>(vertexTables);
    this.edgeTables = new HashMap<>(edgeTables);
    injectLinks();
  }

  /**
   * Returns at once when there is no metadata. Each vertex and edge table is matched by name to a
   * provider entry in the metadata, and tables without such an entry are left alone.
   */
  public void fixMetaData() {
    if (metaData == null) {
      return;
    }
    Map<String, VertexProviderMetaData> vertexProviderMetaDataMap = metaData.getVertexProvidersMetaData();
    getVertexTables().forEach((name, table) -> {
      EntityProviderMetaData providerMetaData = vertexProviderMetaDataMap.get(name);
      fixPropertyMetaData(providerMetaData, table.getProperties());
    });

    Map<String, EdgeProviderMetaData> edgeProviderMetaDataMap = metaData.getEdgeProvidersMetaData();
    getEdgeTables().forEach((name, table) -> {
      EntityProviderMetaData providerMetaData = edgeProviderMetaDataMap.get(name);
      fixPropertyMetaData(providerMetaData, table.getProperties());
    });
  }

  /**
   * Rebuilds the provider's property list from the table's properties, with one PropertyMetaData
   * per property id carrying its name, type, dimension and transient flag. The old list is
   * replaced rather than merged, so a table with no properties leaves the provider with an empty
   * list.
   */
  private void fixPropertyMetaData(EntityProviderMetaData providerMetaData, LinkedHashMap<PgxId, Property> properties) {
    if (providerMetaData == null) {
      return;
    }
    Map<PgxId, PropertyMetaData> propertyMetaData = new HashMap<>();
    properties.forEach((id, prop) -> propertyMetaData.put(id, new PropertyMetaData(prop.getName(), id, prop.getType(), prop.getDimension(), prop.isTransient())));
    providerMetaData.setProperties(new ArrayList<>(propertyMetaData.values()));
  }

  @JsonIgnore
  public PgxId getGraphId() {
    return PgxId.fromString(getId());
  }

  public long getAgeMs() {
    return ageMs;
  }

  public void setAgeMs(long ageMs) {
    this.ageMs = ageMs;
  }

  public boolean isTransient() {
    return transientFlag;
  }

  public void setTransient(boolean transientFlag) {
    this.transientFlag = transientFlag;
  }

  /**
   * A graph counts as partitioned if it has several vertex or edge tables, or if its single
   * vertex or edge table is not the default one.
   *
   * @return whether the graph is partitioned
   */
  public boolean isPartitioned() {
    // && binds tighter than ||, so the three tests are alternatives. Worked cases: tables {V} and
    // {E} give false; {person} and {E} give true because the single vertex table is not "V"; {V,
    // person} gives true through isMultiTable; empty maps give false.
    return isMultiTable() || vertexTables.size() == 1 && !vertexTables.containsKey("V")
        || edgeTables.size() == 1 && !edgeTables.containsKey("E");
  }

  /**
   * Blocks only maps with more than one table; a single table under another name passes, and the
   * main-table getters then return null for it.
   */
  private void throwIfMultiTable() {
    if (isMultiTable()) {
      throw new UnsupportedOperationException(ErrorMessages.getMessage("UNSUPPORTED_OP_ON_PARTITIONED_GRAPH"));
    }
  }

  public void setPartitioned(boolean partitionedFlag) {
    this.partitionedFlag = partitionedFlag;
  }


  public String getGraphName() {
    return graphName;
  }

  public void setGraphName(String graphName) {
    this.graphName = graphName;
  }

  public GraphMetaData getMetaData() {
    return metaData;
  }

  public void setMetaData(GraphMetaData metaData) {
    this.metaData = metaData;
  }

  @Override
  public String toString() {
    return PrettyPrint.prettify(this);
  }

  public void injectLinks() {
    // Called from the constructor; the self link comes from the GRAPH_SELF template and is added
    // to the links held by Self.
    Link selfLink = new Link(LinkRel.SELF, LinkTemplate.GRAPH_SELF.generateLink());
    addLinks(selfLink);
  }

  /**
   * True once either map holds two or more tables, whatever their names.
   */
  @JsonIgnore
  private boolean isMultiTable() {
    return vertexTables.size() > 1 || edgeTables.size() > 1;
  }

  /**
   * Returns the table keyed "V", or null if there is none, after rejecting multi-table graphs.
   */
  @JsonIgnore
  public VertexTable getMainVertexTable() {
    throwIfMultiTable();
    return vertexTables.get("V");
  }

  @JsonIgnore
  public EdgeTable getMainEdgeTable() {
    throwIfMultiTable();
    return edgeTables.get("E");
  }

  public void addVertexTable(String name, VertexTable table) {
    vertexTables.put(name, table);
  }

  public Map<String, VertexTable> getVertexTables() {
    return vertexTables;
  }

  /**
   * Stores the given map itself rather than a copy, so later addVertexTable calls write into that
   * map and need it to be mutable.
   */
  public void setVertexTables(Map<String, VertexTable> tables) {
    this.vertexTables = tables;
  }

  public void addEdgeTable(String name, EdgeTable table) {
    edgeTables.put(name, table);
  }

  public Map<String, EdgeTable> getEdgeTables() {
    return edgeTables;
  }

  public void setEdgeTables(Map<String, EdgeTable> tables) {
    this.edgeTables = tables;
  }

  /**
   * Names are deduplicated across tables, so a property named "age" in two vertex tables appears
   * once.
   */
  @JsonIgnore
  public Set<String> getVertexPropertyNames() {
    return getAllVertexProperties().stream().map(Property::getName).collect(Collectors.toSet());
  }

  @JsonIgnore
  public Set<PgxId> getVertexPropertyIds() {
    return getAllVertexProperties().stream().map(Property::getPropertyId).collect(Collectors.toSet());
  }

  @JsonIgnore
  public LinkedHashMap<PgxId, Property> getVertexProperties() {
    throwIfMultiTable();
    return getMainVertexTable().getVertexProperties();
  }

  @JsonIgnore
  public Set<Property> getAllVertexProperties() {
    return getAllPropertiesAcrossTables(getVertexTables().values());
  }

  @JsonIgnore
  public void setVertexProperties(LinkedHashMap<PgxId, Property> nodeProps) {
    throwIfMultiTable();
    getMainVertexTable().setVertexProperties(nodeProps);
  }

  @JsonIgnore
  public void addVertexProperty(PgxId id, Property pr) {
    throwIfMultiTable();
    getMainVertexTable().addVertexProperty(id, pr);
  }

  @JsonIgnore
  public boolean hasVertexLabels() {
    return getVertexTables().values().stream().anyMatch(vt -> vt.getVertexLabels() != null);
  }

  @JsonIgnore
  public Property getVertexLabels() {
    // Label properties that are equal under Property.equals collapse in the set, so identical
    // labels in several tables merge into one. Unequal ones make getMergedProperty throw, and a
    // graph with no labels at all gives null.
    Set<Property> vertexLabelsInAllTables = getVertexTables().values().stream()
            .map(VertexTable::getVertexLabels)
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
    return getMergedProperty("__vertex_labels__", vertexLabelsInAllTables);
  }

  @JsonIgnore
  public void setVertexLabels(Property pr) {
    throwIfMultiTable();
    getMainVertexTable().setVertexLabels(pr);
  }

  @JsonIgnore
  public Set<String> getEdgePropertyNames() {
    return getAllEdgeProperties().stream().map(Property::getName).collect(Collectors.toSet());
  }

  @JsonIgnore
  public Set<PgxId> getEdgePropertyIds() {
    return getAllEdgeProperties().stream().map(Property::getPropertyId).collect(Collectors.toSet());
  }

  @JsonIgnore
  public LinkedHashMap<PgxId, Property> getEdgeProperties() {
    throwIfMultiTable();
    return getMainEdgeTable().getEdgeProperties();
  }

  @JsonIgnore
  public Set<Property> getAllEdgeProperties() {
    return getAllPropertiesAcrossTables(getEdgeTables().values());
  }

  @JsonIgnore
  private <T extends EntityTable> Set<Property> getAllPropertiesAcrossTables(Collection<T> tables) {
    // The union relies on Property's equals and hashCode, so equal properties defined in several
    // tables are kept once.
    Set<Property> allProperties = new HashSet<>();
    for (EntityTable<?> table : tables) {
      allProperties.addAll(table.getProperties().values());
    }
    return allProperties;
  }

  @JsonIgnore
  public Property getEdgeProperty(Namespace namespace, String propertyName) {
    return getProperty(namespace, propertyName, getEdgeTables().values());
  }

  @JsonIgnore
  public Property getVertexProperty(Namespace namespace, String propertyName) {
    return getProperty(namespace, propertyName, getVertexTables().values());
  }

  /**
   * The namespace may be null. Within each table, the properties with the exact name are narrowed
   * by CollectByNamespace to at most one result, and the per-table results are then merged across
   * tables.
   */
  private <T extends EntityTable> Property getProperty(@Nullable Namespace namespace, String propertyName, Collection<T> tables) {
    Set<Property> propertyInAllTables = new HashSet<>();
    for (EntityTable<?> table : tables) {
      table.getProperties().values().stream()
              .filter(p -> Objects.equals(propertyName, p.getName()))
              .collect(CollectByNamespace.collectByNamespace(namespace))
              .ifPresent(propertyInAllTables::add);
    }
    return getMergedProperty(propertyName, propertyInAllTables);
  }

  /**
   * No match gives null, one distinct property is returned, and two or more distinct ones are an
   * error. For example, a property "weight" that is equal in tables A and B collapses to one set
   * element and is returned, while unequal definitions leave two elements and raise
   * INCOMPATIBLE_PROP_TYPES.
   */
  private Property getMergedProperty(String propertyName, Set<Property> propertyInAllTables) {
    if (propertyInAllTables.size() == 0) {
      return null;
    }
    if (propertyInAllTables.size() > 1) {
      throw new IllegalStateException(ErrorMessages.getMessage("INCOMPATIBLE_PROP_TYPES", propertyName));
    }
    return propertyInAllTables.iterator().next();
  }

  @JsonIgnore
  public void setEdgeProperties(LinkedHashMap<PgxId, Property> edgeProps) {
    throwIfMultiTable();
    getMainEdgeTable().setEdgeProperties(edgeProps);
  }

  @JsonIgnore
  public void addEdgeProperty(PgxId id, Property pr) {
    throwIfMultiTable();
    getMainEdgeTable().addEdgeProperty(id, pr);
  }

  @JsonIgnore
  public boolean hasEdgeLabel() {
    return getEdgeTables().values().stream().anyMatch(et -> et.getEdgeLabel() != null);
  }

  @JsonIgnore
  public Property getEdgeLabel() {
    Set<Property> edgeLabelsInAllTables = getEdgeTables().values().stream()
            .map(EdgeTable::getEdgeLabel)
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
    // The name appears only in the error message raised when the tables' edge labels differ.
    return getMergedProperty("__edge_label__", edgeLabelsInAllTables);
  }

  @JsonIgnore
  public void setEdgeLabel(Property pr) {
    throwIfMultiTable();
    getMainEdgeTable().setEdgeLabel(pr);
  }
}
