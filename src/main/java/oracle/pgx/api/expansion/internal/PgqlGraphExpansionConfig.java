/*
 * Describes an expansion driven by PGQL: a base graph config, an expansion config that defaults to
 * the base, query strings, prepared queries and a view name. The JSON creator parses prepared
 * queries from raw maps and fills in defaults, while the second constructor takes already-built
 * objects and stores them as given. createConfigForExpansion then turns these settings into a new
 * partitioned graph config by copying the expansion config, overriding the view name and snapshot
 * source, and merging in the extra queries.
 */
package oracle.pgx.api.expansion.internal;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import oracle.pgx.api.expansion.PropertyMergeStrategy;
import oracle.pgx.common.pojo.ObfuscatedGraphConfigDeserializer;
import oracle.pgx.common.pojo.ObfuscatedGraphConfigSerializer;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.PartitionedGraphConfigBuilder;
import oracle.pgx.config.PreparedQueryConfig;
import oracle.pgx.config.SnapshotsSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonInclude
public class PgqlGraphExpansionConfig extends GraphExpansionConfig {

  private static final Logger LOG = LoggerFactory.getLogger(PgqlGraphExpansionConfig.class);

  private final PartitionedGraphConfig graphConfig;

  private final PartitionedGraphConfig expansionConfig;

  private final List<String> queries;

  private final List<PreparedQueryConfig> preparedQueries;

  private final String pgViewName;

  /**
   * Null expansionConfig falls back to graphConfig, a null or empty pgViewName falls back to
   * graphConfig's view name, and null preparedQueries give an empty list; graphConfig must be
   * non-null because its view name is read.
   */
  @JsonCreator
  public PgqlGraphExpansionConfig(
      @JsonProperty("graphName") String newGraphName,
      @JsonDeserialize(using = ObfuscatedGraphConfigDeserializer.class) @JsonProperty("graphConfig") PartitionedGraphConfig graphConfig,
      @Nullable @JsonDeserialize(using = ObfuscatedGraphConfigDeserializer.class) @JsonProperty("expansionConfig") PartitionedGraphConfig expansionConfig,
      @JsonProperty("queries") List<String> queries,
      @JsonProperty("preparedQueries") Collection<Map<String, Object>> preparedQueries,
      @JsonProperty("pgViewName") String pgViewName,
      @JsonProperty("asSnapshot") boolean asSnapshot,
      @JsonProperty("vertexPropertyMergeStrategy") PropertyMergeStrategy vertexPropertyMergeStrategy,
      @JsonProperty("edgePropertyMergeStrategy") PropertyMergeStrategy edgePropertyMergeStrategy
  ) {
    super(newGraphName, GraphExpansionType.PGQL_EXPANSION, asSnapshot, vertexPropertyMergeStrategy,
        edgePropertyMergeStrategy);
    this.graphConfig = graphConfig;
    if (expansionConfig == null) {
      LOG.debug("Expansion config not specified, using base config for expansion");
    }
    this.expansionConfig = expansionConfig == null ? graphConfig : expansionConfig;
    this.queries = queries;
    this.preparedQueries = new ArrayList<>();
    this.pgViewName = Strings.isNullOrEmpty(pgViewName) ? graphConfig.getPgViewName() : pgViewName;
    if (preparedQueries != null) {
      for (Map<String, Object> preparedQueryData : preparedQueries) {
        // Each raw map becomes a PreparedQueryConfig here, so parse errors surface while the
        // config is being read.
        this.preparedQueries.add(PreparedQueryConfig.parse(preparedQueryData, true, null));
      }
    }
  }

  /**
   * Unlike the JSON creator, expansionConfig is kept even when null and the lists are kept as
   * passed, so callers must supply a non-null expansion config before calling
   * createConfigForExpansion.
   */
  public PgqlGraphExpansionConfig(String newGraphName, PartitionedGraphConfig graphConfig,
      PartitionedGraphConfig expansionConfig, List<String> queries, List<PreparedQueryConfig> preparedQueries,
      String pgViewName, boolean asSnapshot,
      PropertyMergeStrategy vertexPropertyMergeStrategy,
      PropertyMergeStrategy edgePropertyMergeStrategy) {
    super(newGraphName, GraphExpansionType.PGQL_EXPANSION, asSnapshot, vertexPropertyMergeStrategy,
        edgePropertyMergeStrategy);
    this.graphConfig = graphConfig;
    this.expansionConfig = expansionConfig;
    this.queries = queries;
    this.preparedQueries = preparedQueries;
    this.pgViewName = Strings.isNullOrEmpty(pgViewName) ? graphConfig.getPgViewName() : pgViewName;
  }

  @JsonProperty("queries")
  public List<String> getQueries() {
    return queries;
  }

  @JsonProperty("preparedQueries")
  public List<PreparedQueryConfig> getPreparedQueries() {
    return preparedQueries;
  }

  @JsonSerialize(using = ObfuscatedGraphConfigSerializer.class)
  @JsonProperty("graphConfig")
  public PartitionedGraphConfig getGraphConfig() {
    return graphConfig;
  }

  @JsonSerialize(using = ObfuscatedGraphConfigSerializer.class)
  @JsonProperty("expansionConfig")
  public PartitionedGraphConfig getExpansionGraphConfig() {
    return expansionConfig;
  }

  @JsonProperty("pgViewName")
  public String getPgViewName() {
    return pgViewName;
  }

  @JsonIgnore
  public PartitionedGraphConfig createConfigForExpansion() {
    // Reads the expansion config, its queries and this object's queries and prepared queries; the
    // last two must be non-null because addAll is called on them.
    PartitionedGraphConfig expansionGraphConfig = getExpansionGraphConfig();
    PartitionedGraphConfigBuilder builder = new PartitionedGraphConfigBuilder()
        .copyFrom(getExpansionGraphConfig());

    builder.setPgViewName(getPgViewName());

    // When asSnapshot is false the snapshot source copied from the expansion config is kept
    // unchanged.
    if (asSnapshot) {
      builder.setSnapshotsSource(SnapshotsSource.CHANGE_SET);
    }

    // Queries are merged as a set union, so duplicates collapse and order is lost: base
    // ["q1","q2"] plus own ["q2","q3"] yields three queries in unspecified order.
    Set<String> queries = new HashSet<>(
        expansionGraphConfig.getQueries() == null ? Collections.emptyList() : expansionGraphConfig.getQueries());
    queries.addAll(getQueries());
    builder.setQueries(new ArrayList<>(queries));

    // Prepared queries merge the same way, with duplicates judged by PreparedQueryConfig equality.
    Set<PreparedQueryConfig> preparedQueries = new HashSet<>(
        expansionGraphConfig.getPreparedQueries() == null ? Collections.emptyList() : expansionGraphConfig.getPreparedQueries());
    preparedQueries.addAll(getPreparedQueries());
    builder.setPreparedQueries(new ArrayList<>(preparedQueries));

    return builder.build();
  }
}
