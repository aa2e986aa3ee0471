package oracle.pgx.api.internal;

/**
 * Core interface representing the implementation associated to server proxies.
 */
public interface Core extends
    CoreSessionApi,
    CoreGraphPersistenceApi,
    CoreFrameApi,
    CoreGraphTopologyApi,
    CoreGraphPropertyApi,
    CoreScalarApi,
    CoreCollectionApi,
    CoreMapApi,
    CoreGraphMutationsApi,
    CoreAnalysisApi,
    CorePgqlApi,
    CoreProxyApi,
    CoreMlLibApi,
    CoreAuthApi,
    CoreRedactionApi {

  /**
   * Returns the base URL of the Core implementation, that is, its scheme://host:port
   *
   * @return the base URL
   */
  String getBaseUrl();
}
