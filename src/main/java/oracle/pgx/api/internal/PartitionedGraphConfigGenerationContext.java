/*
 * Builds a partitioned graph configuration that describes one file provider for each vertex and
 * edge table of a graph, so the graph can be written to and read back from files. Settings come
 * from the full constructor or from chained setters, and generatePartitionedGraphConfig reads them
 * back through package-private getters. Vertex tables are processed before edge tables. For each
 * table it chooses a file URI, key column and key type, then numbers the columns, sets storing
 * options and adds the provider to a single builder.
 */
package oracle.pgx.api.internal;

import static oracle.pgx.common.types.IdStrategy.KEYS_AS_IDS;
import static oracle.pgx.common.types.IdStrategy.PARTITIONED_IDS;
import static oracle.pgx.common.types.IdType.INTEGER;
import static oracle.pgx.common.types.IdType.LONG;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.pgx.api.EdgeProperty;
import oracle.pgx.api.VertexProperty;
import oracle.pgx.common.Pair;
import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.FileGraphStoringConfig;
import oracle.pgx.config.FileGraphStoringConfigBuilder;
import oracle.pgx.config.GraphConfigBuilder;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.PartitionedGraphConfigBuilder;
import oracle.pgx.config.ProviderFormat;

public class PartitionedGraphConfigGenerationContext {

  private ProviderFormat targetFormat;
  private String targetBasePath;
  private int numPartitions;
  private Map<String, FileGraphStoringConfig> vertexStoringConfigs;
  private Map<String, FileGraphStoringConfig> edgeStoringConfigs;
  private Graph graph;
  private IdType vertexIdType;
  private IdType edgeIdType;
  private IdStrategy vertexIdStrategy;
  private IdStrategy edgeIdStrategy;
  private Collection<VertexProperty<?,?>> vertexProperties;
  private Collection<EdgeProperty<?>> edgeProperties;

  /**
   * A null set means every provider is stored; a non-null set keeps only the tables whose names it
   * contains, and all other tables are skipped.
   */
  private Set<String> vertexProvidersToStore = null;
  private Set<String> edgeProvidersToStore = null;

  public PartitionedGraphConfigGenerationContext() {
    // No args constructor
  }

  public PartitionedGraphConfigGenerationContext(ProviderFormat targetFormat, String targetBasePath, int numPartitions, Map<String, FileGraphStoringConfig> vertexStoringConfigs, Map<String, FileGraphStoringConfig> edgeStoringConfigs, Graph graph, IdType vertexIdType, IdType edgeIdType, IdStrategy vertexIdStrategy, IdStrategy edgeIdStrategy, Collection<VertexProperty<?,?>> vertexProperties, Collection<EdgeProperty<?>> edgeProperties) {
    this.targetFormat = targetFormat;
    this.targetBasePath = targetBasePath;
    this.numPartitions = numPartitions;
    this.vertexStoringConfigs = vertexStoringConfigs;
    this.edgeStoringConfigs = edgeStoringConfigs;
    this.graph = graph;
    this.vertexIdType = vertexIdType;
    this.edgeIdType = edgeIdType;
    this.vertexIdStrategy = vertexIdStrategy;
    this.edgeIdStrategy = edgeIdStrategy;
    this.vertexProperties = vertexProperties;
    this.edgeProperties = edgeProperties;
  }

  /**
   * The graph, both ID strategies, both property collections and the target format must be set
   * before calling, because they are dereferenced without null checks. Column numbers start at 1
   * and are assigned in a fixed order: the key column if the table has none of its own, then, for
   * edges, the source and destination columns, then each stored property.
   */
  public PartitionedGraphConfig generatePartitionedGraphConfig() {
    PartitionedGraphConfigBuilder builder = new GraphConfigBuilder()
        .forPartitioned()
        .setName(getGraph().getGraphName())
        .setVertexIdStrategy(getVertexIdStrategy())
        .setEdgeIdStrategy(getEdgeIdStrategy())
        .setVertexIdType(getVertexIdType())
        .setEdgeIdType(getEdgeIdType());

    // Every requested property is declared at graph level with its name, type and dimension and a
    // null default, whether or not a given table carries it.
    for (VertexProperty<?,?> p : getVertexProperties()) {
      builder.addVertexVectorProperty(p.getName(), p.getType(), p.getDimension(), null);
    }
    for (EdgeProperty<?> p : getEdgeProperties()) {
      builder.addEdgeVectorProperty(p.getName(), p.getType(), p.getDimension(), null);
    }

    // A table property gets a column only if both its name and its type match a requested
    // property, so a same-named property of a different type is left out.
    Set<Pair<String, PropertyType>> vertexPropertiesToStore = asPropertyNameAndTypePairs(vertexProperties);
    getGraph().getVertexTables().forEach((name, table) -> {
      if (getVertexProvidersToStore() != null && !getVertexProvidersToStore().contains(name)) {
        return;
      }

      String label = GraphConfigGenerationHelper.getLabelFromProvider(name, table);
      String path = "";
      if (getVertexStoringConfigs() != null) {
        // With per-table storing configs the URI is the base path, a dot, and the vertex
        // extension, so base path "/out/person" with extension "csv" gives "/out/person.csv". The
        // map must hold an entry for every stored table name.
        path = getVertexStoringConfigs().get(name).getBasePath() + "." + getVertexStoringConfigs().get(name).getVertexExtension();
      } else {
        // Without storing configs the table name is appended straight to targetBasePath, so
        // "/out/" and "person" give "/out/person." followed by the format's string form; a base
        // path without a trailing separator is glued to the name.
        path = getTargetBasePath() + name + "." + getTargetFormat().toString();
      }
      // Because && binds tighter than ||, KEYS_AS_IDS always yields keys, while PARTITIONED_IDS
      // yields keys only for tables whose key mapping is not the identity.
      boolean hasKeys = getVertexIdStrategy() == KEYS_AS_IDS || getVertexIdStrategy() == PARTITIONED_IDS && !table.getIsIdentityKeyMapping();
      Integer keyColumnIndex = GraphConfigGenerationHelper.getKeyColumnIndex(table);
      // Vertex keys default to INTEGER when the table reports no key type.
      IdType keyType = table.getEntityKeyType() == null ? INTEGER : table.getEntityKeyType();

      int currentColumnIndex = 1;
      FileEntityProviderConfigBuilder fileProviderBuilder = new FileEntityProviderConfigBuilder()
              .setName(name)
              .setLabel(label)
              .setUris(path)
              .setFormat(getTargetFormat());

      // When the helper finds no key column, the key takes column 1 and properties start at 2;
      // otherwise the key keeps the reported index and properties start at 1.
      int keyColumn;
      if (keyColumnIndex == null) {
        keyColumn = currentColumnIndex;
        currentColumnIndex++;
      } else {
        keyColumn = keyColumnIndex;
      }
      FileEntityProviderConfigBuilder vertexProviderBuilder = fileProviderBuilder
              .setKeyColumn(keyColumn)
              .setKeyType(keyType)
              .setHasKeys(hasKeys)
              .createKeyMapping(hasKeys);

      // Matched properties get consecutive columns in the iteration order of the table's property
      // map, for example key at 1 and two matched properties at 2 and 3.
      for (Property property : table.getVertexProperties().values()) {
        if (vertexPropertiesToStore.contains(Pair.of(property.getName(), property.getType()))) {
          vertexProviderBuilder.addProperty(property.getName(), property.getType(), null, currentColumnIndex++);
        }
      }

      // Storing options follow a fixed precedence: an explicit per-table config first, then a
      // partitioned layout with numPartitions files numbered from index 0, then a single
      // unpartitioned file under targetBasePath plus the table name.
      if (getVertexStoringConfigs() != null) {
        vertexProviderBuilder.setStoringOptions(getVertexStoringConfigs().get(name));
      } else if (getNumPartitions() > 0) {
        vertexProviderBuilder.setStoringOptions(new FileGraphStoringConfigBuilder(getTargetBasePath() + name)
                .setNumPartitions(getNumPartitions())
                .setInitialPartitionIndex(0)
                .setVertexExtension(getTargetFormat().toString())
                .build());
      } else {
        vertexProviderBuilder.setStoringOptions(new FileGraphStoringConfigBuilder(getTargetBasePath() + name)
                .setVertexExtension(getTargetFormat().toString())
                .build());
      }

      vertexProviderBuilder.setKeyType(keyType);
      builder.addVertexProvider(vertexProviderBuilder);
    });

    Set<Pair<String, PropertyType>> edgePropertiesToStore = asPropertyNameAndTypePairs(edgeProperties);
    // Edge tables follow the same steps as vertex tables, but add source and destination vertex
    // providers and their columns, and default the key type to LONG.
    getGraph().getEdgeTables().forEach((name, table) -> {
      if (getEdgeProvidersToStore() != null && !getEdgeProvidersToStore().contains(name)) {
        return;
      }

      String label = GraphConfigGenerationHelper.getLabelFromProvider(name, table);
      String path = "";
      // Edge URIs use the edge extension from the per-table config, and the map must hold an entry
      // for every stored edge table name.
      if (getEdgeStoringConfigs() != null) {
        path = getEdgeStoringConfigs().get(name).getBasePath() + "." + getEdgeStoringConfigs().get(name).getEdgeExtension();
      } else {
        path = getTargetBasePath() + name + "." + getTargetFormat().toString();
      }
      // Uses the same precedence rule as for vertices, applied to the edge ID strategy.
      boolean hasKeys = getEdgeIdStrategy() == KEYS_AS_IDS || getEdgeIdStrategy() == PARTITIONED_IDS && !table.getIsIdentityKeyMapping();
      Integer keyColumnIndex = GraphConfigGenerationHelper.getKeyColumnIndex(table);
      IdType keyType = table.getEntityKeyType() == null ? LONG : table.getEntityKeyType();

      int currentColumnIndex = 1;
      FileEntityProviderConfigBuilder fileProviderBuilder = new FileEntityProviderConfigBuilder()
              .setName(name)
              .setLabel(label)
              .setUris(path)
              .setHasKeys(hasKeys);

      // Source and destination columns come right after the key. With no key column of its own,
      // the key is 1, the source 2, the destination 3 and properties start at 4; with an existing
      // key column the source is 1, the destination 2 and properties start at 3.
      int keyColumn;
      if (keyColumnIndex == null) {
        keyColumn = currentColumnIndex;
        currentColumnIndex++;
      } else {
        keyColumn = keyColumnIndex;
      }

      FileEntityProviderConfigBuilder edgeProviderBuilder = fileProviderBuilder
              .setKeyColumn(keyColumn)
              .setKeyType(keyType)
              .setSourceVertexProvider(table.getSourceVertexTableName())
              .setSourceColumn(currentColumnIndex++)
              .setDestinationVertexProvider(table.getDestinationVertexTableName())
              .setDestinationColumn(currentColumnIndex++)
              .setFormat(getTargetFormat())
              .createKeyMapping(hasKeys);

      // Stored edge properties continue the running column counter after the destination column.
      for (Property property : table.getEdgeProperties().values()) {
        if (edgePropertiesToStore.contains(Pair.of(property.getName(), property.getType()))) {
          edgeProviderBuilder.addProperty(property.getName(), property.getType(), null, currentColumnIndex++);
        }
      }

      // The same three-way precedence as for vertex storing options applies, using the edge
      // extension instead.
      if (getEdgeStoringConfigs() != null) {
        edgeProviderBuilder.setStoringOptions(getEdgeStoringConfigs().get(name));
      } else if (getNumPartitions() > 0) {
        edgeProviderBuilder.setStoringOptions( new FileGraphStoringConfigBuilder(getTargetBasePath() + name)
                .setNumPartitions(getNumPartitions())
                .setInitialPartitionIndex(0)
                .setEdgeExtension(getTargetFormat().toString())
                .build());
      } else {
        edgeProviderBuilder.setStoringOptions(new FileGraphStoringConfigBuilder(getTargetBasePath() + name)
                .setEdgeExtension(getTargetFormat().toString())
                .build());
      }

      edgeProviderBuilder.setKeyType(keyType);
      builder.addEdgeProvider(edgeProviderBuilder);
    });
    // The result contains only the providers that passed the store filters, together with every
    // property declared at graph level.
    return builder.build();
  }

  /**
   * Reduces properties to name-and-type pairs for the membership checks; properties with the same
   * name and type collapse into one entry.
   */
  private Set<Pair<String, PropertyType>> asPropertyNameAndTypePairs(Collection<? extends oracle.pgx.api.Property<?, ?, ?>> properties) {
    return properties.stream()
            .map(property -> Pair.of(property.getName(), property.getType()))
            .collect(Collectors.toSet());
  }

  /**
   * Each setter returns this so the settings can be chained before generatePartitionedGraphConfig
   * is called.
   */
  public PartitionedGraphConfigGenerationContext setTargetFormat(ProviderFormat targetFormat) {
    this.targetFormat = targetFormat;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setTargetBasePath(String targetBasePath) {
    this.targetBasePath = targetBasePath;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setNumPartitions(int numPartitions) {
    this.numPartitions = numPartitions;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setVertexStoringConfigs(Map<String, FileGraphStoringConfig> vertexStoringConfigs) {
    this.vertexStoringConfigs = vertexStoringConfigs;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setEdgeStoringConfigs(Map<String, FileGraphStoringConfig> edgeStoringConfigs) {
    this.edgeStoringConfigs = edgeStoringConfigs;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setGraph(Graph graph) {
    this.graph = graph;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setVertexIdType(IdType vertexIdType) {
    this.vertexIdType = vertexIdType;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setEdgeIdType(IdType edgeIdType) {
    this.edgeIdType = edgeIdType;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setVertexIdStrategy(IdStrategy vertexIdStrategy) {
    this.vertexIdStrategy = vertexIdStrategy;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setEdgeIdStrategy(IdStrategy edgeIdStrategy) {
    this.edgeIdStrategy = edgeIdStrategy;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setVertexProperties(Collection<VertexProperty<?,?>> vertexProperties) {
    this.vertexProperties = vertexProperties;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setEdgeProperties(Collection<EdgeProperty<?>> edgeProperties) {
    this.edgeProperties = edgeProperties;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setVertexProvidersToStore(Set<String> vertexProvidersToStore) {
    this.vertexProvidersToStore = vertexProvidersToStore;
    return this;
  }

  public PartitionedGraphConfigGenerationContext setEdgeProvidersToStore(Set<String> edgeProvidersToStore) {
    this.edgeProvidersToStore = edgeProvidersToStore;
    return this;
  }

  /**
   * The getters are package-private and read the same fields the setters and constructor write.
   */
  ProviderFormat getTargetFormat() {
    return targetFormat;
  }

  String getTargetBasePath() {
    return targetBasePath;
  }

  int getNumPartitions() {
    return numPartitions;
  }

  Map<String, FileGraphStoringConfig> getVertexStoringConfigs() {
    return vertexStoringConfigs;
  }

  Map<String, FileGraphStoringConfig> getEdgeStoringConfigs() {
    return edgeStoringConfigs;
  }

  Graph getGraph() {
    return graph;
  }

  IdType getVertexIdType() {
    return vertexIdType;
  }

  IdType getEdgeIdType() {
    return edgeIdType;
  }

  IdStrategy getVertexIdStrategy() {
    return vertexIdStrategy;
  }

  IdStrategy getEdgeIdStrategy() {
    return edgeIdStrategy;
  }

  Collection<VertexProperty<?,?>> getVertexProperties() {
    return vertexProperties;
  }

  Collection<EdgeProperty<?>> getEdgeProperties() {
    return edgeProperties;
  }

  Set<String> getVertexProvidersToStore() {
    return vertexProvidersToStore;
  }

  Set<String> getEdgeProvidersToStore() {
    return edgeProvidersToStore;
  }
}
