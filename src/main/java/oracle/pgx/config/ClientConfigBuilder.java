package oracle.pgx.config;

import java.util.HashMap;
import java.util.Map;

import oracle.pgx.config.ClientConfig.Field;

/**
 * A builder of {@link ClientConfig} objects.
 */
public class ClientConfigBuilder {

    /**
     * A later call to the same setter replaces the earlier value. Fields never set stay absent and
     * get their defaults during parsing in build().
     */
    private final Map<Field, Object> values = new HashMap<>();

    /**
     * Creates a new instance of {@link ClientConfigBuilder}.
     *
     * @param baseUrl the base URL of the PGX Server
     * @return a new instance of {@link ClientConfigBuilder}
     */
    public static ClientConfigBuilder forBaseUrl(String baseUrl) {
        // This is the same as a new builder followed by setBaseUrl; the URL is not checked or
        // cleaned here.
        return new ClientConfigBuilder().setBaseUrl(baseUrl);
    }

    /**
     * Sets the base URL of the PGX Server
     *
     * @param baseUrl the base URL
     * @return the builder
     */
    public ClientConfigBuilder setBaseUrl(String baseUrl) {
        values.put(Field.BASE_URL, baseUrl);
        return this;
    }

    /**
     * Sets the username
     *
     * @param username the username
     * @return the builder
     */
    public ClientConfigBuilder setUsername(String username) {
        values.put(Field.USERNAME, username);
        return this;
    }

    /**
     * Sets the password
     *
     * @param password the password
     * @return the builder
     */
    public ClientConfigBuilder setPassword(String password) {
        values.put(Field.PASSWORD, password);
        return this;
    }

    /**
     * Sets the prefetch size (the number of elements fetched from the server in a single chunk)
     *
     * @param prefetchSize the prefetch size
     * @return the builder
     */
    public ClientConfigBuilder setPrefetchSize(int prefetchSize) {
        // Int arguments are boxed to Integer, matching the Integer type declared for these fields.
        values.put(Field.PREFETCH_SIZE, prefetchSize);
        return this;
    }

    /**
     * Sets the upload batch size
     *
     * @param uploadBatchSize the upload batch size
     * @return the builder
     */
    public ClientConfigBuilder setUploadBatchSize(int uploadBatchSize) {
        values.put(Field.UPLOAD_BATCH_SIZE, uploadBatchSize);
        return this;
    }


    /**
     * Sets the remote future timeout (in milliseconds) after which pending remote futures will be
     * cancelled.
     *
     * @param remoteFutureTimeout the remote future timeout
     * @return the builder
     */
    public ClientConfigBuilder setRemoteFutureTimeout(int remoteFutureTimeout) {
        values.put(Field.REMOTE_FUTURE_TIMEOUT, remoteFutureTimeout);
        return this;
    }

    /**
     * Sets the remote future pending retry interval (in milliseconds) after which pending remote
     * futures will be retried.
     *
     * @param remoteFuturePendingRetryInterval the remote future pending retry interval
     * @return the builder
     */
    public ClientConfigBuilder setRemoteFuturePendingRetryInterval(int remoteFuturePendingRetryInterval) {
        values.put(Field.REMOTE_FUTURE_PENDING_RETRY_INTERVAL, remoteFuturePendingRetryInterval);
        return this;
    }

    /**
     * Sets the maximum number of client HTTP connections the client can use to connect to the PGX
     * server.
     *
     * @param maxClientHTTPConnections the maximum number of client HTTP connections
     * @return the builder
     */
    public ClientConfigBuilder setMaxClientHttpConnections(int maxClientHTTPConnections) {
        values.put(Field.MAX_CLIENT_HTTP_CONNECTIONS, maxClientHTTPConnections);
        return this;
    }

    /**
     * Enables or disables Client/Server Communication traces.
     *
     * @param enableCctrace true to enable Client/Server Communication traces
     * @return the builder
     */
    public ClientConfigBuilder setEnableCctrace(boolean enableCctrace) {
        values.put(Field.ENABLE_CCTRACE, enableCctrace);
        return this;
    }

    /**
     * Sets the value for the <code>clientServerInteractionMode</code> config property.
     *
     * It specifies the mechanism used for the client to communicate with the server over async jobs,
     * such as parallel graph load or pre-processing, algorithm execution etc.
     *
     * By default it is set to <code>ASYNC_POLLING</code>.
     *
     * @param interactionMode the interaction mode, not {@code null}
     * @return the builder
     */
    public ClientConfigBuilder setClientServerInteractionMode(InteractionMode interactionMode) {
        values.put(Field.CLIENT_SERVER_INTERACTION_MODE, interactionMode);
        return this;
    }

    /**
     * Sets the access token.
     *
     * @param token the access token
     * @return the builder
     */
    public ClientConfigBuilder setAccessToken(String token) {
        values.put(Field.ACCESS_TOKEN, token);
        return this;
    }

    /**
     * Sets the realm's client configuration.
     *
     * @param realmClientConfig configuration
     * @return the builder
     */
    public ClientConfigBuilder setRealmClientConfig(Map<String, Object> realmClientConfig) {
        // The caller's map is stored as is. Later addRealmConfigValue calls write into it, and
        // they throw UnsupportedOperationException if it is immutable, e.g.
        // Collections.emptyMap().
        values.put(Field.REALM_CLIENT_CONFIG, realmClientConfig);
        return this;
    }

    /**
     * Allows to add realm client config values individually
     *
     * @param key   key
     * @param value value
     * @return the builder
     */
    public ClientConfigBuilder addRealmConfigValue(String key, Object value) {
        // A HashMap is created on first use, and also when the stored map is null. Calling
        // setRealmClientConfig afterwards replaces everything added here.
        Map<String, Object> realmClientConfig = (Map<String, Object>) values.computeIfAbsent(Field.REALM_CLIENT_CONFIG,
                                                                                            (x) -> new HashMap<>());
        realmClientConfig.put(key, value);
        return this;
    }

    /**
     * Builds the PGX client configuration object
     *
     * @return the PGX client configuration object
     */
    public ClientConfig build() {
        // The built config comes from parsed JSON, not from this map, so changing the builder
        // afterwards does not affect it and the builder can be reused.
        return ClientConfig.getInstance(values);
    }

}
