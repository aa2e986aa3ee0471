package oracle.pgx.config;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.pgx.common.types.IdType;

/**
 * Configuration of a graph to load or store. The subclasses add the fields of their kind (file
 * graphs, two-tables graphs, partitioned graphs); the fields all kinds share are read here by key.
 */
public abstract class GraphConfig extends AbstractValuesConfig {

  protected GraphConfig(Map<? extends ConfigField, Object> values, Set<? extends ConfigField> defaults,
      Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  /** The format of the graph data, or null for partitioned graphs, whose providers have formats. */
  public Format getFormat() {
    // Read by key rather than by a Field constant, because each subclass has its own Field enum.
    return (Format) get("format");
  }

  public boolean isFileFormat() {
    // False when no format is set, as for partitioned graphs.
    return getFormat() != null && getFormat().isFileFormat();
  }

  public String getName() {
    return (String) get("name");
  }

  public IdType getVertexIdType() {
    return (IdType) get("vertex_id_type");
  }

  public List<GraphPropertyConfig> getVertexProps() {
    return getList("vertex_props");
  }

  public List<GraphPropertyConfig> getEdgeProps() {
    return getList("edge_props");
  }

  public GraphLoadingConfig getLoadingOptions() {
    return (GraphLoadingConfig) get("loading");
  }

  public boolean isVertexLabelsLoadingEnabled() {
    // Partitioned graphs default the loading options to an all-defaults config, so there both
    // label flags start false.
    return getLoadingOptions().isLoadVertexLabels();
  }

  public boolean isEdgeLabelLoadingEnabled() {
    return getLoadingOptions().isLoadEdgeLabel();
  }
}
