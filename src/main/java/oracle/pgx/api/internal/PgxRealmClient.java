package oracle.pgx.api.internal;

import java.util.Optional;

import oracle.pgx.config.ClientConfig;
import oracle.pgx.realm.client.RealmClient;

import org.apache.http.cookie.Cookie;

/**
 * Base implementation of a {@link RealmClient} to be used by PGX clients.
 * Implements common functionality needed by PGX clients.
 */
public abstract class PgxRealmClient implements RealmClient {

    /**
     * Stores the Cookie returned by the server, contains the server node name to which a client has to reconnect
     */
    protected Cookie instanceStickyCookie;
    /**
     * Token returned by realm server
     */
    protected String token = null;

    /**
     * Returns the base URL in a standard way for all implementations
     * @param config the configuration provided by the PGX client
     * @return the base URL if provided by the PGX client, {@code Optional.empty()} otherwise
     */
    protected Optional<String> getBaseUrl(ClientConfig config) {
        // The config and its base URL may each be absent; either case yields an empty Optional
        // rather than null.
        if (config != null && config.getBaseUrl() != null) {
            return Optional.of(config.getBaseUrl());
        }
        return Optional.empty();
    }

    /**
     * Set the Cookie returned by the server, which contains the server node name to which a client has to reconnect
     * @param instanceStickyCookie the {@link Cookie} set by the server
     */
    public void setInstanceStickyCookie(Cookie instanceStickyCookie) {
        this.instanceStickyCookie = instanceStickyCookie;
    }

    @Override
    public String getToken() {
        // Null until setToken is called.
        return token;
    }

    @Override
    public Cookie getPgxInstanceStickyCookie() {
        // Null until setInstanceStickyCookie is called.
        return instanceStickyCookie;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }
}
