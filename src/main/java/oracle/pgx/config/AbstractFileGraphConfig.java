package oracle.pgx.config;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A graph read from files.
 */
public abstract class AbstractFileGraphConfig extends GraphConfig {

  protected AbstractFileGraphConfig(Map<? extends ConfigField, Object> values, Set<? extends ConfigField> defaults,
      Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  /** The files of the graph; where the graph has no common files, its vertex files. */
  public List<String> getUris() {
    List<String> uris = getList("uris");
    // getList gives an empty list, never null, for an absent value, so absent uris also fall back
    // to the vertex files.
    return uris.isEmpty() ? getVertexUris() : uris;
  }

  public List<String> getVertexUris() {
    return getList("vertex_uris");
  }

  public List<String> getEdgeUris() {
    return getList("edge_uris");
  }

  public String getSeparator() {
    // Null when no separator is set.
    return (String) get("separator");
  }

  /**
   * The storing options; where they are given but name no vertex or edge extension, the format's
   * name is the extension, as for the providers of partitioned graphs.
   */
  public FileGraphStoringConfig getStoring() {
    // Assumes storing is never null. A storing config of only defaults is returned unchanged.
    FileGraphStoringConfig storing = (FileGraphStoringConfig) get("storing");
    // The extension is the format's toString.
    return storing.isEmpty() ? storing : storing.withDefaultExtensions(String.valueOf(getFormat()));
  }
}
