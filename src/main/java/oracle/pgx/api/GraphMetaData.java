package oracle.pgx.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import oracle.pgx.common.Self;
import oracle.pgx.common.pojo.ObfuscatedGraphConfigDeserializer;
import oracle.pgx.common.pojo.ObfuscatedGraphConfigSerializer;
import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.config.GraphConfig;

/**
 * Meta data of a graph.
 */
public class GraphMetaData extends Self {
  private long numVertices;
  private long numEdges;
  private long memoryMb;
  private String dataSourceVersion;
  private GraphConfig config;
  private long creationRequestTimestamp;
  private long creationTimestamp;
  private IdStrategy vertexIdStrategy = IdStrategy.KEYS_AS_IDS;
  private final IdType vertexIdType;
  private IdStrategy edgeIdStrategy = IdStrategy.KEYS_AS_IDS;
  private final IdType edgeIdType;
  private boolean directed = true;
  private boolean isGraphPinned;
  private boolean isSnapshotPinned;
  private Map<String, VertexProviderMetaData> vertexProvidersMetaData;
  private Map<String, EdgeProviderMetaData> edgeProvidersMetaData;

  /**
   * Starts out non-partitioned, with one vertex provider "V" and one edge provider "E", and pushes
   * the given id types onto them. Both maps are immutable singletons until a provider setter
   * replaces them.
   */
  @JsonCreator
  public GraphMetaData(
      @JsonProperty("vertexIdType") IdType vertexIdType,
      @JsonProperty("edgeIdType") IdType edgeIdType) {
    this.vertexProvidersMetaData = getMainVertexProviderMetaDataMap();
    this.edgeProvidersMetaData = getMainEdgeProviderMetaDataMap();
    this.vertexIdType = vertexIdType;
    this.edgeIdType = edgeIdType;
    // Always true here, since both maps were just built with only the main keys.
    if (isNonPartitioned()) {
      vertexProvidersMetaData.get("V").setIdType(vertexIdType);
      edgeProvidersMetaData.get("E").setIdType(edgeIdType);
    }
  }

  /**
   * Creates a new metadata object by copying the given metadata object. The new one will have the
   * same creation timestamp as the metadata object copied from.
   *
   * @param other the meta data to copy
   */
  public GraphMetaData(GraphMetaData other) {
    // The superclass gets the copied object's creation timestamp, so the copy keeps the same
    // timestamp.
    super(Long.valueOf(other.getCreationTimestamp()));

    // The config is shared by reference with the source object, not copied.
    config = other.getConfig();

    numVertices = other.getNumVertices();
    numEdges = other.getNumEdges();
    memoryMb = other.getMemoryMb();
    dataSourceVersion = other.getDataSourceVersion();

    this.creationRequestTimestamp = other.creationRequestTimestamp;
    this.creationTimestamp = other.getCreationTimestamp();

    this.isGraphPinned = other.isGraphPinned;
    this.isSnapshotPinned = other.isSnapshotPinned;
    // Each provider entry goes through its copy constructor into a mutable HashMap, even when the
    // source still holds singleton maps.
    this.vertexProvidersMetaData = new HashMap<>();
    other.getVertexProvidersMetaData().forEach((tableName, tableMetaData) ->
        vertexProvidersMetaData.put(tableName, new VertexProviderMetaData(tableMetaData)));
    this.edgeProvidersMetaData = new HashMap<>();
    other.getEdgeProvidersMetaData().forEach((tableName, tableMetaData) ->
        edgeProvidersMetaData.put(tableName, new EdgeProviderMetaData(tableMetaData)));
    this.vertexIdStrategy = other.vertexIdStrategy;
    this.edgeIdStrategy = other.edgeIdStrategy;
    this.directed = other.directed;
    this.vertexIdType = other.getVertexIdType();
    this.edgeIdType = other.getEdgeIdType();
    // Reapplies the id types to the main providers, but only when the copied layout is exactly "V"
    // and "E".
    if (isNonPartitioned()) {
      this.vertexProvidersMetaData.get("V")
          .setIdType(vertexIdType);
      this.edgeProvidersMetaData.get("E")
          .setIdType(edgeIdType);
    }
  }

  /**
   * Default main vertex provider. The INTEGER id type is replaced by the constructor, and the set
   * holding only "E" is passed for both edge-provider parameters.
   */
  private static Map<String, VertexProviderMetaData> getMainVertexProviderMetaDataMap() {
    Set<String> edgeProviders = Collections.singleton("E");
    return Collections.singletonMap("V",
        new VertexProviderMetaData(
            "V",
            IdType.INTEGER,
            Collections.emptySet(),
            Collections.emptyList(),
            edgeProviders,
            edgeProviders));
  }

  /**
   * Default main edge provider. The LONG id type is replaced by the constructor, and "V" is passed
   * for both vertex-provider parameters.
   */
  private static Map<String, EdgeProviderMetaData> getMainEdgeProviderMetaDataMap() {
    EdgeProviderMetaData metaData = new EdgeProviderMetaData(
        "E",
        IdType.LONG,
        true,
        Collections.emptySet(),
        Collections.emptyList(),
        "V",
        "V");
    return Collections.singletonMap("E", metaData);
  }

  /**
   * @return the meta data of the main vertex provider (file data source or relational data source
   *     without partitioning)
   */
  public VertexProviderMetaData getMainVertexProviderMetaData() {
    // Null when no vertex provider is named "V", for example after setVertexProvidersMetaData with
    // other names.
    return vertexProvidersMetaData.get("V");
  }

  /**
   * @return the meta data of the main edge provider (file data source or relational data source
   *     without partitioning)
   */
  public EdgeProviderMetaData getMainEdgeProviderMetaData() {
    return edgeProvidersMetaData.get("E");
  }

  /**
   * Non-partitioned means exactly one provider of each kind, named "V" and "E". A single vertex
   * provider "person" with a single edge provider "E" counts as partitioned.
   */
  final boolean isNonPartitioned() {
    if (vertexProvidersMetaData.size() == 1 && edgeProvidersMetaData.size() == 1) {
      return vertexProvidersMetaData.containsKey("V")
          && edgeProvidersMetaData.containsKey("E");
    } else {
      return false;
    }
  }

  /**
   * @return {@code true} if the graph is partitioned, i.e., it has multiple vertex providers, or
   *     multiple edge providers, or single vertex provider and single edge provider with different
   *     names
   */
  public boolean isPartitioned() {
    return !isNonPartitioned();
  }

  /**
   * Returns the live map, not a copy. Until a setter runs it is a singleton map, so put throws
   * UnsupportedOperationException.
   */
  public Map<String, VertexProviderMetaData> getVertexProvidersMetaData() {
    return this.vertexProvidersMetaData;
  }

  public void setVertexProvidersMetaData(
      Map<String, VertexProviderMetaData> vertexProviderMetaDataMap) {
    // Copies the map but shares its values. A null argument throws NullPointerException, and the
    // id types are not reapplied.
    this.vertexProvidersMetaData = new HashMap<>(vertexProviderMetaDataMap);
  }

  public Map<String, EdgeProviderMetaData> getEdgeProvidersMetaData() {
    return edgeProvidersMetaData;
  }

  public void setEdgeProvidersMetaData(Map<String, EdgeProviderMetaData> edgeProviderMetaDataMap) {
    // Copies the map but shares its values. A null argument throws NullPointerException.
    this.edgeProvidersMetaData = new HashMap<>(edgeProviderMetaDataMap);
  }

  /**
   * @return the total number of vertices
   */
  public long getNumVertices() {
    return numVertices;
  }

  public void setNumVertices(long numVertices) {
    this.numVertices = numVertices;
  }

  /**
   * @return the total number of edges
   */
  public long getNumEdges() {
    return numEdges;
  }

  public void setNumEdges(long numEdges) {
    this.numEdges = numEdges;
  }

  /**
   * @return the memory consumption of the graph
   */
  public long getMemoryMb() {
    return memoryMb;
  }

  public void setMemoryMb(long memoryMb) {
    this.memoryMb = memoryMb;
  }

  /**
   * @return the data source version of the graph
   */
  public String getDataSourceVersion() {
    return dataSourceVersion;
  }

  public void setDataSourceVersion(String dataSourceVersion) {
    this.dataSourceVersion = dataSourceVersion;
  }

  /**
   * @return the original graph configuration
   */
  public GraphConfig getConfig() {
    return config;
  }

  @JsonDeserialize(using = ObfuscatedGraphConfigDeserializer.class)
  @JsonSerialize(using = ObfuscatedGraphConfigSerializer.class)
  public void setConfig(GraphConfig config) {
    this.config = config;
  }

  /**
   * @return the timestamp of the creation of the graph creation request
   */
  public long getCreationRequestTimestamp() {
    return creationRequestTimestamp;
  }

  public void setCreationRequestTimestamp(long creationRequestTimestamp) {
    this.creationRequestTimestamp = creationRequestTimestamp;
  }

  /**
   * @return the timestamp of the creation of the graph
   */
  public long getCreationTimestamp() {
    return creationTimestamp;
  }

  public void setCreationTimestamp(long creationTimestamp) {
    this.creationTimestamp = creationTimestamp;
  }

  /**
   * @return the vertex id strategy that is or will be used for the graph
   */
  public IdStrategy getVertexIdStrategy() {
    return vertexIdStrategy;
  }

  public void setVertexIdStrategy(IdStrategy idStrategy) {
    this.vertexIdStrategy = idStrategy;
  }

  /**
   * @return the vertex id type that is or will be used for the graph
   */
  public IdType getVertexIdType() {
    return vertexIdType;
  }

  /**
   * @return the edge id strategy that is or will be used for the graph
   */
  public IdStrategy getEdgeIdStrategy() {
    return edgeIdStrategy;
  }

  public void setEdgeIdStrategy(IdStrategy idStrategy) {
    this.edgeIdStrategy = idStrategy;
  }

  /**
   * @return the edge id type that is or will be used for the graph
   */
  public IdType getEdgeIdType() {
    return edgeIdType;
  }

  public boolean isDirected() {
    return directed;
  }

  public void setDirected(boolean directed) {
    this.directed = directed;
    // The flag reaches the edge provider metadata only in the "V"/"E" layout. Partitioned
    // providers keep their own direction.
    if (isNonPartitioned()) {
      getMainEdgeProviderMetaData().setDirected(directed);
    }
  }

  @Override
  public String toString() {
    // A new formatter on each call, because SimpleDateFormat is not thread-safe. Timestamps are
    // epoch milliseconds shown in the JVM default time zone.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    return "GraphMetaData [numVertices=" + numVertices + ", numEdges=" + numEdges + ", memoryMb="
        + memoryMb + ", dataSourceVersion=" + dataSourceVersion + ", creationRequestTimestamp="
        + creationRequestTimestamp + " (" + sdf.format(new Date(creationRequestTimestamp))
        + "), creationTimestamp=" + creationTimestamp + " ("
        + sdf.format(new Date(creationTimestamp)) + "), vertexIdType=" + vertexIdType
        + ", edgeIdType=" + edgeIdType + ", directed=" + directed + "]";
  }

  /**
   * Uses the same fields as equals. Pin flags, id strategies and provider metadata do not take
   * part.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
            config,
            creationRequestTimestamp,
            creationTimestamp,
            dataSourceVersion,
            edgeIdType,
            memoryMb,
            numEdges,
            numVertices,
            vertexIdType,
            edgeIdType,
            directed
    );
  }

  /**
   * Requires the exact same class. Pin flags, id strategies and provider metadata are ignored.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    GraphMetaData other = (GraphMetaData) obj;
    if (config == null) {
      if (other.config != null) {
        return false;
      }
    } else if (!config.equals(other.config)) {
      return false;
    }
    if (dataSourceVersion == null) {
      if (other.dataSourceVersion != null) {
        return false;
      }
    } else if (!dataSourceVersion.equals(other.dataSourceVersion)) {
      return false;
    }
    return edgeIdType == other.edgeIdType
        && memoryMb == other.memoryMb
        && numEdges == other.numEdges
        && numVertices == other.numVertices
        && vertexIdType == other.vertexIdType
        && creationTimestamp == other.creationTimestamp
        && creationRequestTimestamp == other.creationRequestTimestamp
        && directed == other.directed;
  }

  public boolean isGraphPinned() {
    return this.isGraphPinned;
  }

  public void setGraphPinned(boolean pinned) {
    this.isGraphPinned = pinned;
  }

  public boolean isSnapshotPinned() {
    return this.isSnapshotPinned;
  }

  public void setSnapshotPinned(boolean snapshotPinned) {
    isSnapshotPinned = snapshotPinned;
  }

}
