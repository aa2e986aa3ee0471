package oracle.pgx.api.internal;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import oracle.pgx.api.GraphMetaData;
import oracle.pgx.common.types.IdType;

/**
 * Wrapper class for graph metadata, extended with versions of data sources used to load
 * vertex & edge providers.
 */
public class ExtendedGraphMetaData extends GraphMetaData {

  // Vertex provider -> Data source version
  private SortedMap<String, String> vertexProvidersDataSourceVersions = null;
  // Edge provider -> Data source version
  private SortedMap<String, String> edgeProvidersDataSourceVersions = null;

  /**
   * The data source version maps start null and stay null until their setters run.
   */
  public ExtendedGraphMetaData(IdType vertexIdType, IdType edgeIdType) {
    super(vertexIdType, edgeIdType);
  }

  public ExtendedGraphMetaData(ExtendedGraphMetaData other) {
    // The base metadata and both version maps are copied; a null map stays null in the new instance.
    super(other);
    this.vertexProvidersDataSourceVersions = other.vertexProvidersDataSourceVersions == null ? null
        : new TreeMap<>(other.vertexProvidersDataSourceVersions);
    this.edgeProvidersDataSourceVersions = other.edgeProvidersDataSourceVersions == null ? null
        : new TreeMap<>(other.edgeProvidersDataSourceVersions);
  }

  public Map<String, String> getVertexProvidersDataSourceVersions() {
    return vertexProvidersDataSourceVersions;
  }

  public void setVertexProvidersDataSourceVersions(Map<String, String> vertexProvidersDataSourceVersions) {
    // Copied into a TreeMap so versions come back sorted by provider name; passing null throws
    // NullPointerException.
    this.vertexProvidersDataSourceVersions = new TreeMap<>(vertexProvidersDataSourceVersions);
  }

  public Map<String, String> getEdgeProvidersDataSourceVersions() {
    return edgeProvidersDataSourceVersions;
  }

  public void setEdgeProvidersDataSourceVersions(Map<String, String> edgeProvidersDataSourceVersions) {
    // Same sorted copy as for vertex providers.
    this.edgeProvidersDataSourceVersions = new TreeMap<>(edgeProvidersDataSourceVersions);
  }
}
