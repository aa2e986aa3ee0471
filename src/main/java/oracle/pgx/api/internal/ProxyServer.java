package oracle.pgx.api.internal;

/**
 * Server interface to retrieve from a remotely executed job.
 */
public interface ProxyServer extends ProxyServerCollectionApi, ProxyServerPropertyApi, ProxyServerAllPathsApi,
        ProxyServerComponentsApi, ProxyServerMapApi, ProxyServerPgqlResultApi {
}
