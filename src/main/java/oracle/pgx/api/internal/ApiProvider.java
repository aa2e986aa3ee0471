package oracle.pgx.api.internal;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.admin.Control;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.realm.client.RealmClient;

/**
 * Implementations are discovered through ServiceLoader by ApiProviderClassFactory.
 */
public interface ApiProvider {

    /**
     * Create a PgxFuture {@link Control}. The {@link PgxFuture} has to be completed with either a valid
     * {@link Control} or null.
     *
     * @param config
     *            client configuration
     * @param pgxRealmClient
     *            client for accessing realm server
     * @return {@link PgxFuture} that is completed once we either obtain a valid control object or null
     */
    public PgxFuture<Control> createControl(ClientConfig config, RealmClient pgxRealmClient);

    /**
     * Create a PgxFuture {@link Core}. The {@link PgxFuture} has to be completed with either a valid {@link Core} or
     * null.
     *
     * @param config
     *            client configuration
     * @param pgxRealmClient
     *            client for accessing realm server
     * @return {@link PgxFuture} that is completed once we either obtain a valid core object or null
     */
    public PgxFuture<Core> createCore(ClientConfig config, RealmClient pgxRealmClient);

    /**
     * Creates the proxy server for this provider.
     */
    public ProxyServer createProxyServer();
}
