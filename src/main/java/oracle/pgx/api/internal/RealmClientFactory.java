/*
 * Chooses the RealmClient a client will use, in a fixed order. An embedded setup gets one shared
 * token client with no token. A configured access token gets a new single-token client. Otherwise
 * the first implementation found by ServiceLoader is configured from the client config and the
 * system console and then returned. If no implementation is registered, provide throws
 * IllegalStateException.
 */
package oracle.pgx.api.internal;

import java.util.Iterator;
import java.util.Objects;
import java.util.ServiceLoader;

import oracle.pgx.common.util.AuthCertUtils;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.realm.client.RealmClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory for the RealmClient that lets you create a RealmClient instance. The specific
 * RealmClient implementation is loaded using the {@link ServiceLoader}.
 */
public final class RealmClientFactory {
    private static final Logger LOG =
            LoggerFactory.getLogger(RealmClientFactory.class);

    /*
     * Embedded flow does not need a realm client.
     */
    private static final RealmClient EMBEDDED_REALM_CLIENT = new SingleTokenRealmClient(null);

    private final boolean isEmbedded;
    private final ClientConfig config;

    public RealmClientFactory(boolean isEmbedded, ClientConfig config) {
        this.isEmbedded = isEmbedded;
        this.config = config;
    }


    /**
     * Outside the embedded and token paths, each call builds a new ServiceLoader, so each call
     * yields a new provider instance. Embedded callers all share the one static client.
     */
    public RealmClient provide() {
        if (isEmbedded) {
            LOG.debug("creating embedded realm client");
            return EMBEDDED_REALM_CLIENT;
        }

        // An access token takes precedence over any registered implementation, and configure is
        // not called on this path.
        if (this.config.getAccessToken() != null) {
            LOG.debug("creating single token provider");
            return new SingleTokenRealmClient(this.config.getAccessToken());
        }

        ServiceLoader<RealmClient> realmClients = ServiceLoader.load(RealmClient.class);
        Iterator<RealmClient> iterator = realmClients.iterator();
        if (iterator.hasNext()) {
            RealmClient realmClient = iterator.next();
            Objects.requireNonNull(realmClient);
            LOG.debug("found {}", realmClient.getClass());
            // When several implementations are registered, only the first in ServiceLoader
            // iteration order is configured and used; the rest are ignored after the warning.
            if (iterator.hasNext()) {
                LOG.warn("more than one RealmClient found, will use {}", realmClient.getClass().getSimpleName());
            }
            realmClient.configure(config, AuthCertUtils.getSystemConsole());
            return realmClient;
        } else {
            throw new IllegalStateException(ErrorMessages.getMessage("REALM_CLIENT_NOT_FOUND"));
        }
    }


    /**
     * Sets the token field inherited from PgxRealmClient directly; the shared embedded instance
     * holds a null token.
     */
    private static final class SingleTokenRealmClient extends PgxRealmClient {
        SingleTokenRealmClient(String token) {
            this.token = token;
        }
    }
}
