package oracle.pgx.api;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Singleton;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import oracle.pgx.api.internal.ApiProvider;
import oracle.pgx.api.internal.ApiProviderClassFactory;
import oracle.pgx.api.internal.RealmClientFactory;
import oracle.pgx.api.internal.ServerInstanceHolder;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.config.ClientConfigBuilder;
import oracle.pgx.realm.client.RealmClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
Starts a PGX instance in embedded mode or connects to a remote PGX instance, depending on the provided base url.
* <p>The most common methods to get a server instance are:
* <ul>
<li>{@link #getInstance()}, which is equivalent to calling {@code getInstance(Pgx.getDefaultUrl())}</li>
<li>{@link #getInstance(java.lang.String)} with a base URL as a parameter
</li>
<li>{@link #getInstance(java.lang.String, java.lang.String, java.lang.String)}, which can be used to pass credentials
* as parameters.</li>
</ul>
</p>
*/
public final class Pgx {
    /*
    
    Pass this as {@code baseUrl} to {@link #getInstance(String)} to obtain a session to a locally running
    embedded instance of PGX. The default value is {@code null}.
    */
    public static final String EMBEDDED_URL = null;

    /*
    
    Pass this as {@code baseUrl} to {@link #getInstance(String)} to obtain a session to DIST graph type embedded.
    */
    public static final String DIST_URL = "DIST";


    /**
     * Read once when the class initializes. A later change to the pgxDefaultUrl system property is
     * not seen; only setDefaultUrl changes the value afterwards. The AtomicReference makes set and
     * get visible across threads.
     */
    private static final AtomicReference<String> DEFAULT_URL =
                    new AtomicReference<>(System.getProperty("pgxDefaultUrl", EMBEDDED_URL));

    /**
     * Used only to warn about plain-HTTP base URLs.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Pgx.class);

    /*
    
    Set the default {@code baseUrl} to use when opening a {@link PgxSession}.
    * <p>The value that was last set is used. In case it was not called, the value of the system property with key
    * {@code pgxDefaultUrl} is used. Otherwise, the default value is {@code null}, which selects embedded mode.</p>
    *
    * @param baseUrl the base url of the PGX REST server
    */
    public static void setDefaultUrl(String baseUrl) {
        // null is a valid value and selects embedded mode on the next getInstance().
        DEFAULT_URL.set(baseUrl);
    }

    /*
    
    Returns the current default value of the {@code baseUrl} to use when opening a {@link PgxSession}.
    The value that was last set is used. In case it was not called, the value of the system property with key
    {@code pgxDefaultUrl} is used. Otherwise, the default value is {@code null}.
    * @return The default base url of the PGX REST server.
    */
    public static String getDefaultUrl() {
        return DEFAULT_URL.get();
    }

    /**
     * Guice module binding ApiProvider to a class chosen by mode name and class name; the binding
     * is a singleton within its injector.
     */
    private static class ApiProviderModule extends AbstractModule {

        private final Class<ApiProvider> providerClass;

        ApiProviderModule(String modeName, String className) {
            // The class is resolved when the module is built, which happens when the holder class
            // below initializes.
            providerClass = ApiProviderClassFactory.provideClass(modeName, className);
        }

        @Override
        protected void configure() {
            // Singleton scope means one ApiProvider per injector, shared by every caller that
            // selects the same mode.
            bind(ApiProvider.class).to(providerClass).in(Singleton.class);
        }

    }

    /**
     * Holder class: the JVM initializes it, and so creates the embedded injector, only on first
     * access, once and thread-safely. Remote-only use never loads the embedded provider.
     */
    private static final class EmbeddedApiInjector {

        static final Injector INJECTOR = Guice.createInjector(
                new ApiProviderModule("embedded", "oracle.pgx.api.EmbeddedApiProvider")
        );
    }

    /**
     * Same lazy holder pattern for the remote provider, kept apart so each mode builds only its
     * own injector.
     */
    private static final class RemoteApiInjector {

        static final Injector INJECTOR = Guice.createInjector(
                new ApiProviderModule("remote", "oracle.pgx.api.ClientApiProvider")
        );
    }

    /*
    Get the <code>ApiProvider</code> for a given base url.
    *
    @param baseUrl - set to <code>null</code> for embedded, or the base URL of the PGX client runtime
    @return The <code>ApiProvider</code> instance
    */
    public static ApiProvider getProviderFor(String baseUrl) {
        final Injector injector;
        // EMBEDDED_URL is null, so this reference comparison is a null check. Any non-null string,
        // DIST_URL included, selects the remote injector.
        if (baseUrl == EMBEDDED_URL) {
            injector = EmbeddedApiInjector.INJECTOR;
        } else {
            injector = RemoteApiInjector.INJECTOR;
        }
        // Both injectors bind ApiProvider as a singleton, so repeated calls for the same mode
        // return the same provider.
        return injector.getInstance(ApiProvider.class);
    }

    /*
    Create the <code>RealmClient</code> for a given ClientConfig.
    *
    @param config A ClientConfig instance.
    @return A <code>RealmClient </code> instance
    */

    static RealmClient getRealmClientFor(ClientConfig config) {
        // Embedded is decided the same way: a null base URL.
        return new RealmClientFactory(
                config.getBaseUrl() == Pgx.EMBEDDED_URL,
                config)
                .provide();
    }

    /*
    
    Gets an instance of PGX to work with. Uses the {@link #getDefaultUrl() default base url}. And if embedded
    mode is used then this method will start the embedded instance.
    * <p><strong>Use {@code oracle.pgx.api.Pgx.getInstance()}
    <strong>only</strong> if you also have <strong>authentication
    disabled</strong> on the local PGX server instance. For all other cases, use
    {@link #getInstance(java.lang.String)} to get an instance of PGX.
    Use {@link PgxSession ServerInstance.createSession(java.lang.String)} to
    get a PgxSession for a specific graphId.</p>
    *
    * @return a new session
    * @throws ExecutionException if this exception occurred during an asynchronous computation
    * @throws InterruptedException if the current thread was interrupted while waiting
    */
    public static ServerInstance getInstance()
            throws ExecutionException, InterruptedException {
        // Reads the default URL at call time, so a prior setDefaultUrl takes effect here.
        return getInstance(getDefaultUrl());
    }

    /*
    
    Gets an instance of PGX to work with. If embedded
    mode is used then this method will start the embedded instance.
    *
    * <p><strong>Use {@code oracle.pgx.api.Pgx.getInstance(baseUrl)}
    <strong>only</strong> if you also have <strong>authentication
    disabled</strong> on the local PGX server instance. For all other cases, use
    {@link #getInstance(java.lang.String, java.lang.String, java.lang.String)} or
    {@link #getInstance(java.lang.String)} to connect to an instance of PGX.
    Use {@link ServerInstance#createSession(java.lang.String)} to get a {@link PgxSession PgxSession}
    for a specific graphId.</p>
    *
    * @param baseUrl the PGX server instance to connect to, or {@code null} if you want to start an embedded instance
    * @return A {@link ServerInstance ServerInstance} object bound to {@code baseUrl}
    */
    public static ServerInstance getInstance(String baseUrl) {
        // Username and password are both null, so the client config carries no credentials.
        return getInstance(baseUrl, null, null);
    }

    /*
    
    Gets an instance of PGX to work with. If embedded
    mode is used then this method will start the embedded instance.
    *
    * <p><strong>Use {@code oracle.pgx.api.Pgx.getInstance(baseUrl)}
    <strong>only</strong> if you also have <strong>authentication
    disabled</strong> on the local PGX server instance. For all other cases, use
    {@link #getInstance(java.lang.String, java.lang.String, java.lang.String)} or
    {@link #getInstance(java.lang.String)} to connect to an instance of PGX.
    Use {@link ServerInstance#createSession(java.lang.String)} to get a {@link PgxSession PgxSession}
    for a specific graphId.</p>
    *
    * <p>Use this method to authenticate with an access token.</p>
    *
    * @param baseUrl the PGX server instance to connect to, or {@code null} if you want to start an embedded instance
    * @param accessToken The access token to use. In order to authenticate with basic authentication, the
    * {@link #getInstance(java.lang.String, java.lang.String, java.lang.String)} method should be used instead.
    * @return A {@link ServerInstance ServerInstance} object bound to {@code baseUrl}
    */
    public static ServerInstance getInstance(String baseUrl, String accessToken) {
        // Only the access token is set; basic credentials go through the username and password
        // overloads.
        final ClientConfig clientConfig = ClientConfigBuilder.forBaseUrl(baseUrl)
            .setAccessToken(accessToken)
            .build();
        return getInstance(clientConfig);
    }

    /*
    
    Gets an instance of PGX to work with. If embedded
    mode is used then this method will start the embedded instance.
    *
    * <p><strong>Use {@code oracle.pgx.api.Pgx.getInstance(baseUrl)}
    <strong>only</strong> if you also have <strong>authentication
    disabled</strong> on the local PGX server instance. For all other cases, use
    {@link #getInstance(java.lang.String, java.lang.String, java.lang.String)} or
    {@link #getInstance(java.lang.String)} to connect to an instance of PGX.
    Use {@link ServerInstance#createSession(java.lang.String)} to get a {@link PgxSession PgxSession}
    for a specific graphId.</p>
    *
    * <p>Use this method to open an authenticated session using an existing RealmClient.</p>
    *
    * @param baseUrl the PGX server instance to connect to, or {@code null} if you want to start an embedded instance
    * @param realmClient A RealmClient instance to perform authentication with
    * @return A {@link ServerInstance ServerInstance} object bound to {@code baseUrl}
    */
    public static ServerInstance getInstance(String baseUrl, RealmClient realmClient) {
        final ClientConfig clientConfig = ClientConfigBuilder.forBaseUrl(baseUrl).build();
        return getInstance(clientConfig, realmClient);
    }

    /*
    
    Gets an instance of PGX to work with. If embedded
    mode is used then this method will start the embedded instance.
    *
    * <p><strong>Use {@code oracle.pgx.api.Pgx.getInstance(baseUrl)}
    <strong>only</strong> if you also have <strong>authentication
    disabled</strong> on the local PGX server instance. For all other cases, use
    {@link #getInstance(java.lang.String, java.lang.String, java.lang.String)} or
    {@link #getInstance(java.lang.String)} to connect to an instance of PGX.
    Use {@link ServerInstance#createSession(java.lang.String)} to get a {@link PgxSession PgxSession}
    for a specific graphId.</p>
    *
    * @param baseUrl  the PGX server instance to connect to, or {@code null} if you want to start an embedded instance
    * @param username the username to use for authentication, or {@code null} if authentication is disabled
    * @param password the plain text password to use for authentication, or {@code null} if authentication is disabled
    * @param realmClient A RealmClient to be used for authentication on the PGX server instance
    * @return A {@link ServerInstance ServerInstance} object bound to {@code baseUrl}
    */
    public static ServerInstance getInstance(String baseUrl, String username, String password, RealmClient realmClient) {
        final ClientConfigBuilder builder = ClientConfigBuilder.forBaseUrl(baseUrl).setUsername(username);
        // The password is set only when non-null; a null password leaves the builder's password
        // unset, while the username is always passed on, even when null.
        if (password != null) {
            builder.setPassword(password);
        }
        final ClientConfig config = builder.build();
        return getInstance(config, realmClient);
    }

    /*
    
    Gets an instance of PGX to work with. If embedded
    mode is used then this method will start the embedded instance.
    *
    * <p><strong>Use {@code oracle.pgx.api.Pgx.getInstance(baseUrl)}
    <strong>only</strong> if you also have <strong>authentication
    disabled</strong> on the local PGX server instance. For all other cases, use
    {@link #getInstance(java.lang.String, java.lang.String, java.lang.String)} or
    {@link #getInstance(java.lang.String)} to connect to an instance of PGX.
    Use {@link ServerInstance#createSession(java.lang.String)} to get a {@link PgxSession PgxSession}
    for a specific graphId.</p>
    *
    * @param baseUrl the PGX server instance to connect to, or {@code null} if you want to start an embedded instance
    * @param username the username to use for authentication, or {@code null} if authentication is disabled
    * @param password the plain text password to use for authentication, or {@code null} if authentication is disabled
    * @return A {@link ServerInstance ServerInstance} object bound to {@code baseUrl}
    */
    public static ServerInstance getInstance(String baseUrl, String username, String password) {
        final ClientConfigBuilder builder = ClientConfigBuilder.forBaseUrl(baseUrl).setUsername(username);
        // Same null-password rule as the RealmClient overload above.
        if (password != null) {
            builder.setPassword(password);
        }
        final ClientConfig config = builder.build();
        return getInstance(config);
    }

    /*
    
    Gets an instance of PGX to work with. If embedded
    mode is used then this method will start the embedded instance.
    *
    * <p><strong>Use {@code oracle.pgx.api.Pgx.getInstance(baseUrl)}
    <strong>only</strong> if you also have <strong>authentication
    disabled</strong> on the local PGX server instance. For all other cases, use
    {@link #getInstance(java.lang.String, java.lang.String, java.lang.String)} or
    {@link #getInstance(java.lang.String)} to connect to an instance of PGX.
    Use {@link ServerInstance#createSession(java.lang.String)} to get a {@link PgxSession PgxSession}
    for a specific graphId.</p>
    *
    * @param clientConfig the ClientConfig to use to connect with the PGX server instance
    * @return A {@link ServerInstance ServerInstance} object bound to {@code baseUrl}
    */
    public static ServerInstance getInstance(ClientConfig clientConfig) {
        // The URL check only logs a warning and never blocks the connection. Every call builds a
        // new ServerInstance and hands it to ServerInstanceHolder.set.
        checkBaseUrl(clientConfig);
        return ServerInstanceHolder.set(new ServerInstance(clientConfig));
    }

    /*
    
    Gets an instance of PGX to work with. If embedded
    mode is used then this method will start the embedded instance.
    *
    * <p><strong>Use {@code oracle.pgx.api.Pgx.getInstance(baseUrl)}
    <strong>only</strong> if you also have <strong>authentication
    disabled</strong> on the local PGX server instance. For all other cases, use
    {@link #getInstance(java.lang.String, java.lang.String, java.lang.String)} or
    {@link #getInstance(java.lang.String)} to connect to an instance of PGX.
    Use {@link ServerInstance#createSession(java.lang.String)} to get a {@link PgxSession PgxSession}
    for a specific graphId.</p>
    *
    * @param clientConfig the ClientConfig to use to connect with the PGX server instance
    * @param realmClient A RealmClient instance to use to perform authentication with
    * @return A {@link ServerInstance ServerInstance} object bound to {@code baseUrl}
    */
    public static ServerInstance getInstance(ClientConfig clientConfig, RealmClient realmClient) {
        checkBaseUrl(clientConfig);
        // Same as above, but authentication goes through the given RealmClient.
        return ServerInstanceHolder.set(new ServerInstance(clientConfig, realmClient));
    }

    private static void checkBaseUrl(ClientConfig clientConfig) {
        String baseUrl = clientConfig.getBaseUrl();
        if (baseUrl != null && baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
            LOG.warn(ErrorMessages.getMessage("TLS_DISABLED_CLIENT"));
        }
    }

    /*
    
    Creates an anonymous session or a session with credentials on the provided {@code baseUrl} and
    {@code graphSessionId}.
    * <p>Session creation can fail for various reasons:
    * <ul>
     * <li>{@code graphSessionId} is not of the format {@code &lt;simpleGraphId&gt;.&lt;providerId&gt;}</li>
     * <li>A session with same id has been created before and not yet destroyed</li>
     * <li>{@code graphSessionId} uses a simple graph id that is not configured on the provider</li>
     * <li>A graph with same id has already been opened on the same provider (no support for multiple graphs
     * in same session).</li>
     * </ul>
    * </p>
    * <p>The create session operation is not supported on the embedded engine.</p>
    *
    * @param baseUrl         the base url of the remote PGX server instance
    * @param graphSessionId  the session id to give to the new session
    * @return the newly created or retrieved session
    * @throws ExecutionException   if this exception occurred during an asynchronous computation
    * @throws InterruptedException if the current thread was interrupted while waiting
    */
    public static PgxSession createSession(String baseUrl, String graphSessionId) throws ExecutionException,
                    InterruptedException {
        // Goes through getInstance(baseUrl), so each call creates a new ServerInstance with no
        // credentials.
        return getInstance(baseUrl).createSession(graphSessionId);
    }

    /*
    Creates a session on the {@link #getDefaultUrl() default baseUrl} and provided {@code graphSessionId}. For more
    details see {@link #createSession(String, String)}.
    *
    * @param graphSessionId  the session id to give to the new session
    * @return the newly created session
    * @throws ExecutionException   if this exception occurred during an asynchronous computation
    * @throws InterruptedException if the current thread was interrupted while waiting
    */
    public static PgxSession createSession(String graphSessionId) throws ExecutionException, InterruptedException {
        // The default URL is read at call time, not cached here.
        return createSession(getDefaultUrl(), graphSessionId);
    }
}
