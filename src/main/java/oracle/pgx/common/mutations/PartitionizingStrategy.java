package oracle.pgx.common.mutations;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.pgx.common.PgxId;

/**
 * Turns a labeled graph into a partitioned one: one vertex table per vertex label set and one edge
 * table per edge label. The graph is always copied and keeps all its edges. Where a table name is
 * not given, the AUTO values below ask for names taken from the labels.
 */
public class PartitionizingStrategy extends MutationStrategy {

  /**
   * Asks for vertex table names taken from the label sets (compared by identity).
   */
  public static final Map<Set<String>, String> VERTEX_LABELS_TO_TABLE_AUTO =
      Collections.unmodifiableMap(new HashMap<>());

  /**
   * Asks for edge table names taken from the labels (compared by identity).
   */
  public static final Map<String, String> EDGE_LABEL_TO_TABLE_AUTO = Collections.unmodifiableMap(new HashMap<>());

  /**
   * Asks for a default table name taken from the labels.
   */
  public static final String DEFAULT_TABLE_NAME_AUTO_LABEL_BASED = "<AUTO_LABEL_BASED>";

  /**
   * May be VERTEX_LABELS_TO_TABLE_AUTO. An empty map built elsewhere equals it but is not the same
   * object, and the constant is compared by identity.
   */
  private final Map<Set<String>, String> vertexLabelsToTableNameMap;
  private final Map<String, String> edgeLabelToTableNameMap;
  /**
   * Keyed by property id; an empty map drops nothing.
   */
  private final Map<PgxId, Object> vertexPropsToDropIfDefault;
  private final Map<PgxId, Object> edgePropsToDropIfDefault;
  /**
   * May be DEFAULT_TABLE_NAME_AUTO_LABEL_BASED instead of a real table name.
   */
  private final String defaultVertexTableName;
  private final String defaultEdgeTableName;
  private final boolean generateLabelHistogram;
  private final boolean generateDegreeCaches;
  private final boolean preserveEdgeKeys;

  /**
   * Null kept-property collections keep all properties.
   */
  public PartitionizingStrategy(String newGraphName, Collection<PgxId> vertexPropIds,
      Collection<PgxId> edgePropIds, Map<Set<String>, String> vertexLabelsToTableNameMap,
      Map<String, String> edgeLabelToTableNameMap, Map<PgxId, Object> vertexPropsToDropIfDefault,
      Map<PgxId, Object> edgePropsToDropIfDefault, String defaultVertexTableName, String defaultEdgeTableName,
      boolean generateLabelHistogram, boolean generateDegreeCaches, boolean preserveEdgeKeys) {
    // Fixed for partitioning: never in place, vertices without edges are kept, and all multi-edges
    // and self edges are kept.
    super(vertexPropIds, edgePropIds, false, newGraphName, false, new EdgeStrategy.KeepMultiEdgesStrategy(false));
    this.vertexLabelsToTableNameMap = vertexLabelsToTableNameMap;
    this.edgeLabelToTableNameMap = edgeLabelToTableNameMap;
    this.vertexPropsToDropIfDefault = vertexPropsToDropIfDefault;
    this.edgePropsToDropIfDefault = edgePropsToDropIfDefault;
    this.defaultVertexTableName = defaultVertexTableName;
    this.defaultEdgeTableName = defaultEdgeTableName;
    this.generateLabelHistogram = generateLabelHistogram;
    this.generateDegreeCaches = generateDegreeCaches;
    this.preserveEdgeKeys = preserveEdgeKeys;
  }

  /**
   * All properties kept, all table names taken from the labels, no property dropped, histogram,
   * degree caches and edge keys all on.
   */
  public static PartitionizingStrategy createDefaultStrategy(String newGraphName) {
    // Passes the AUTO constants themselves, because they are recognized by identity; an equal
    // empty map would not ask for names taken from the labels.
    return new PartitionizingStrategy(newGraphName, null, null, VERTEX_LABELS_TO_TABLE_AUTO,
        EDGE_LABEL_TO_TABLE_AUTO, Collections.emptyMap(), Collections.emptyMap(),
        DEFAULT_TABLE_NAME_AUTO_LABEL_BASED, DEFAULT_TABLE_NAME_AUTO_LABEL_BASED, true, true, true);
  }

  public Map<Set<String>, String> getVertexLabelsToTableNameMap() {
    return vertexLabelsToTableNameMap;
  }

  public Map<String, String> getEdgeLabelToTableNameMap() {
    return edgeLabelToTableNameMap;
  }

  public Map<PgxId, Object> getVertexPropsToDropIfDefault() {
    return vertexPropsToDropIfDefault;
  }

  public Map<PgxId, Object> getEdgePropsToDropIfDefault() {
    return edgePropsToDropIfDefault;
  }

  public String getDefaultVertexTableName() {
    return defaultVertexTableName;
  }

  public String getDefaultEdgeTableName() {
    return defaultEdgeTableName;
  }

  public boolean isGenerateLabelHistogram() {
    return generateLabelHistogram;
  }

  public boolean isGenerateDegreeCaches() {
    return generateDegreeCaches;
  }

  public boolean isPreserveEdgeKeys() {
    return preserveEdgeKeys;
  }
}
