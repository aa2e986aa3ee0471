package oracle.pgx.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.InputStream;
import java.net.URI;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import oracle.pgx.api.admin.Control;
import oracle.pgx.api.beta.annotation.BetaApi;
import oracle.pgx.api.internal.ApiObject;
import oracle.pgx.api.internal.ApiProvider;
import oracle.pgx.api.internal.ClientSessionContext;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.ProxyServer;
import oracle.pgx.common.MemoryUnit;
import oracle.pgx.common.UserContext;
import oracle.pgx.common.VersionInfo;
import oracle.pgx.common.auth.PgxGenericPermission;
import oracle.pgx.common.pojo.admin.CacheStatistics;
import oracle.pgx.common.pojo.admin.GraphInfo;
import oracle.pgx.common.pojo.admin.MemoryInfo;
import oracle.pgx.common.pojo.admin.PoolInfo;
import oracle.pgx.common.pojo.admin.SessionInfo;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.config.InteractionMode;
import oracle.pgx.config.PgxConfig;
import oracle.pgx.config.StaticConfig;
import oracle.pgx.realm.client.RealmClient;
import oracle.pgx.vfs.VirtualFileManager;
import oracle.pgx.vfs.VirtualFileManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Interface to the PGX server. Provides methods to create sessions, get server status and status of engine, start/stop the engine.
 */
@SuppressWarnings("Convert2Diamond")
public class ServerInstance extends ApiObject {
    private static final Logger LOG = LoggerFactory.getLogger(ServerInstance.class);

    private final ClientConfig config;
    private final ApiProvider provider;
    private final PgxFuture<Control> control;
    private final PgxFuture<String> version;
    private final PgxFuture<VersionInfo> extendedVersion;
    private final VirtualFileManager vfm;
    private final RealmClient realmClient;

    ServerInstance(ClientConfig config) {
        this(config, Pgx.getProviderFor(config.getBaseUrl()));
    }

    ServerInstance(ClientConfig config, ApiProvider apiProvider) {
        this(config, apiProvider, Pgx.getRealmClientFor(config));
    }

    ServerInstance(ClientConfig config, RealmClient realmClient) {
        this(config, Pgx.getProviderFor(config.getBaseUrl()), realmClient);
    }

    ServerInstance(ClientConfig config, ApiProvider apiProvider, RealmClient realmClient) {
        this.config = config;
        this.provider = apiProvider;
        // the RealmClient object needs to be passed to the different objects that are instantiated here otherwise
        // each
        // resource (session, graph, etc) would create its own RealmClient.
        // Not all of them have access to the config object so they need a RealmClient object with which they simply
        // set the token in its header.
        this.realmClient = realmClient;
        // Every control-plane call is chained on this single future, so all of them wait until the
        // control object exists and fail together if creating it failed.
        control = provider.createControl(config, realmClient);
        // Requested once at construction; later callers of getVersionAsync share this same future
        // instead of asking the server again.
        extendedVersion = onControl(Control::getExtendedVersion);
        // Derived from the extended version, so it completes or fails whenever that future does.
        version = extendedVersion.thenApply(VersionInfo::getReleaseVersion);

        // The returned flag is discarded; the call only forces StaticConfig to be loaded while the
        // instance is built.
        StaticConfig.get().isEnablePluginVersionChecks();

        vfm = VirtualFileManagerFactory.getInstance();
    }

    ApiProvider getApiProvider() {
        return provider;
    }

    /**
     * Returns true if the engine instance runs locally (i.e. within the same JVM). This returns <code>false</code>
     * when connected to e.g. Oracle PGX OPG4J.
     *
     * @return <code>true</code> if the engine instance runs locally, <code>false</code> otherwise
     * @see Pgx#EMBEDDED_URL
     */
    public boolean isEmbeddedInstance() {
        // The embedded check compares by reference, so only the Pgx.EMBEDDED_URL constant itself
        // matches, not an equal string built elsewhere. Pgx.DIST_URL is compared by value. A null
        // base URL that is not the constant throws a NullPointerException here.
        return getBaseUrl() == Pgx.EMBEDDED_URL || getBaseUrl().equals(Pgx.DIST_URL);
    }

    /**
     * Returns the PGX user name, if any.
     *
     * @return the user name, or {@code null} if none
     */
    public String getUsername() {
        return config.getUsername();
    }

    /**
     * Get the base URL that was passed when creating this session.
     *
     * @return The Base URL as a string
     */
    public String getBaseUrl() {
        return config.getBaseUrl();
    }

    /**
     * Get the prefetch size when creating this session.
     *
     * @return The prefetch size as Integer
     */
    public Integer getPrefetchSize() {
        return config.getPrefetchSize();
    }

    /**
     * Get the batch size when creating this session.
     *
     * @return The upload batch size as Integer
     */
    public Integer getUploadBatchSize() {
        return config.getUploadBatchSize();
    }

    /**
     * Get the remote future timeout when creating this session.
     *
     * @return The remote future timeout as Integer
     */
    public Integer getRemoteFutureTimeout() {
        return config.getRemoteFutureTimeout();
    }

    /**
     * Get the interaction mode when creating this session.
     *
     * @return The interaction mode as InteractionMode
     */
    public InteractionMode getClientServerInteractionMode() {
        return config.getClientServerInteractionMode();
    }

    /**
     * Get the poll interval for the remote future when creating this session.
     *
     * @return The poll interval as Integer
     */
    public Integer getRemoteFuturePendingRetryInterval() {
        return config.getRemoteFuturePendingRetryInterval();
    }

    /**
     * Create the unique default session on the server.
     * <p>
     * The method will throw an error of the engine is not running.
     * It is typically used to connect to a PGX engine as clients.
     * (See also {@link ServerInstance#isEngineRunning}).
     *
     * @param source
     *            identifier of the session source
     * @return the new session
     */
    public PgxFuture<PgxSession> createSessionAsync(String source) {
        return createSessionAsync(source, null, null, null);
    }

    /**
     * Get a {@link Control}.
     *
     * @return the control
     */
    public PgxFuture<Control> getControl() {
        return control;
    }

    /**
     * Get a {@link Core}.
     *
     * @return the core
     */
    public PgxFuture<Core> getCore() {
        // A remote engine is assumed to be running, so no status round trip happens. Only the
        // embedded engine is checked, because only it can be started from this side.
        final PgxFuture<Boolean> promise;
        if (isEmbeddedInstance()) {
            promise = isEngineRunningAsync();
        } else {
            promise = PgxFuture.completedFuture(true);
        }

        // A stopped embedded engine is started implicitly before the core is created. A stopped
        // remote engine fails the future with IllegalStateException instead of starting it.
        return promise.thenCompose(isRunning -> {
            if (!isRunning) {
                if (isEmbeddedInstance()) {
                    LOG.info("embedded mode: engine is not up, starting implicitly");
                    return startEngineAsync();
                } else {
                    throw new IllegalStateException(ErrorMessages.getMessage("ENGINE_NOT_RUNNING"));
                }
            }
            // The engine is already running, so an empty completed stage lets the chain go
            // straight on to creating the core.
            return PgxFuture.completedFuture(null);
        }).thenCompose(arg -> getApiProvider().createCore(config, realmClient));
    }

    /**
     * Get a {@link ProxyServer}.
     *
     * @return the proxy server
     */
    public ProxyServer getProxyServer() {
        return getApiProvider().createProxyServer();
    }

    /**
     * Create a new session on the server with specified timeout settings. The session has an idle timeout and an optional task timeout. A value of 0 disables that particular
     * timeout.
     *
     * @param source
     *            identifier of the session source
     * @param idleTimeout
     *            idle timeout
     * @param taskTimeout
     *            optional task timeout
     * @param unit
     *            time unit for the timeouts
     * @return the new session
     */
    public PgxFuture<PgxSession> createSessionAsync(String source, Long idleTimeout, Long taskTimeout, TimeUnit unit) {
        // Goes through getCore, so on an embedded instance a stopped engine is started before the
        // session is requested.
        return getCore().thenCompose(core -> {
            assert core != null;

            // The parsed URI is never used. URI.create still throws IllegalArgumentException on a
            // malformed base URL, which fails the future.
            URI baseUri = null;
            if (getBaseUrl() != null) {
                baseUri = URI.create(getBaseUrl());
            }

            // The timeouts are passed to the session wrapper as given, including null from the
            // single-argument overload.
            return core.createSession(source, idleTimeout, taskTimeout, unit)
                    .thenApply(sessionContext -> new PgxSession(this, core, sessionContext, source, idleTimeout, taskTimeout, unit));
        });
    }

    /**
     * Applies fun once control has completed. If control failed, every caller gets that same
     * failure.
     */
    private <T> PgxFuture<T> onControl(Function<Control, PgxFuture<T>> fun) {
        return control.thenCompose(fun);
    }

    /**
     * Return the session with the given ID.
     *
     * @param id
     *            the ID of the session
     * @return the session handle
     */
    public PgxFuture<PgxSession> getSessionAsync(String id) {

        // Unlike createSessionAsync, this skips getCore, so the engine is neither checked nor
        // started. The sticky cookie value is passed as null.
        PgxFuture<Core> corePromise = getApiProvider().createCore(config, realmClient);
        SessionContext sessionContext = new ClientSessionContext(id, null);

        // The server reports the session timeouts in milliseconds, hence the fixed
        // TimeUnit.MILLISECONDS.
        return getSessionInfoAsync(sessionContext)
                .thenCombine(corePromise, (info, core) -> new PgxSession(this, core, sessionContext, info.source, info.idleTimeoutMs, info.taskTimeoutMs, TimeUnit.MILLISECONDS));
    }

    /**
     * Get {@link PgxSession} for given {@link SessionContext}
     *
     * @param sessionContext
     *            sessionContext of the session
     * @return PgxSession object that wraps the server side session
     */
    public PgxFuture<PgxSession> getSessionAsync(SessionContext sessionContext) {

        // Like the String overload, this builds the core directly without checking whether the
        // engine is running.
        PgxFuture<Core> corePromise = getApiProvider().createCore(config, realmClient);

        return getSessionInfoAsync(sessionContext)
                .thenCombine(corePromise, (info, core) -> new PgxSession(this, core, sessionContext, info.source, info.idleTimeoutMs, info.taskTimeoutMs, TimeUnit.MILLISECONDS));
    }

    /**
     * Set/update token for this client.
     *
     * @param token
     *            - The token to set.
     */
    public void setToken(final String token) {
        // The realm client is shared by this instance and the control and core created with it, so
        // the new token applies to all of them.
        realmClient.setToken(token);
    }

    /**
     * Return name of connected user.
     *
     * @return the name of connected user
     */
    public String getPgxUsername() {
        // Blocking join throws an unchecked CompletionException on failure, unlike the get-based
        // variants below.
        return getPgxUsernameAsync().join();
    }

    /**
     * Return the user roles.
     *
     * @return the user roles
     */
    public Set<String> getPgxUserRoles() {
        return getPgxUserRolesAsync().join();
    }

    /**
     * Return all PGX generic permissions granted to the current user, subject to a restriction to a single target, if required.
     *
     * @return the granted permissions
     */
    public Set<PgxGenericPermission> getPgxGenericPermissions() {
        return getPgxGenericPermissionsAsync().join();
    }

    /**
     * Return name of connected user.
     *
     * @return the name of connected user
     */
    public PgxFuture<String> getPgxUsernameAsync() {
        return onControl(Control::getUsername);
    }

    /**
     * Return the user roles.
     *
     * @return the user roles
     */
    public PgxFuture<Set<String>> getPgxUserRolesAsync() {
        return onControl(Control::getUserRoles);
    }

    /**
     * Return all PGX generic permissions granted to the current user, subject to a restriction to a single target, if required.
     *
     * @return the granted generic permissions
     */
    public PgxFuture<Set<PgxGenericPermission>> getPgxGenericPermissionsAsync() {
        return onControl(Control::getSystemPermissions);
    }

    /**
     * Returns the version information.
     *
     * @return the version information
     */
    public PgxFuture<VersionInfo> getVersionAsync() {
        return extendedVersion;
    }

    /**
     * Return a map containing the PGX config parameters. This method never returns <tt>null</tt>
     *
     * @return config parameters
     */
    public PgxFuture<Map<PgxConfig.Field, Object>> getPgxConfigAsync() {
        return onControl(Control::getPgxConfig);
    }

    /**
     * Return a {@code PgxConfig} object corresponding to the current PGX config
     *
     * @return PgxConfig object corresponding to current config
     */
    public PgxFuture<PgxConfig> getPgxConfigObjectAsync() {
        return onControl(Control::getPgxConfigObject);
    }

    /**
     * Start the PGX engine asynchronously with the default config file.
     */
    public PgxFuture<Void> startEngineAsync() {
        return onControl(Control::start);
    }

    /**
     * Start the PGX engine asynchronously with given map of settings.
     * @param config map of settings to use for the engine configuration
     */
    public PgxFuture<Void> startEngineAsync(Map<PgxConfig.Field, Object> config) {
        return onControl(control -> control.start(config));
    }

    /**
     * Start the PGX engine asynchronously with PGX engine configuration from the given input stream.
     * @param config input stream providing the engine configuration
     */
    public PgxFuture<Void> startEngineAsync(InputStream config) {
        return onControl(control -> control.start(config));
    }

    /**
     * Start the PGX engine asynchronously with the given config.
     * @param config PGX engine configuration
     */
    public PgxFuture<Void> startEngineAsync(PgxConfig config) {
        return onControl(control -> control.start(config));
    }

    /**
     * Start the PGX engine asynchronously with the config file at the given path.
     *
     * @param path
     *            path to the config file, which can be a virtual file system path
     *            (such as "/scratch/config.json"), a local file system path (such as
     *            "file://scratch/config.json") or a remote URL (such as
     *            "http://baseuri/config.json")
     */
    public PgxFuture<Void> startEngineAsync(String path) {
        // The stream is closed when this block exits, so control.start must read it before
        // returning. Any failure, including opening the path, is returned as a failed future
        // rather than thrown.
        return onControl(control -> {
            try (InputStream is = vfm.getInputStream(path, UserContext.UNAUTHENTICATED_USER_CONTEXT)) {
                return control.start(is);
            } catch (Throwable th) {
                return PgxFuture.exceptionallyCompletedFuture(th);
            }
        });
    }

    /**
     * Update PGX config with the given {@link PgxConfig} and reconfigure the engine (the engine must be running).
     *
     * @param config
     *            the new {@code PgxConfig} of the engine
     */
    public PgxFuture<Void> updatePgxConfigAsync(PgxConfig config) {
        return onControl(control -> control.updatePgxConfig(config));
    }

    /**
     * Provide a new config and reconfigure engine (the engine must be running).
     *
     * @param config
     *            map of settings to use to update configuration
     */
    public PgxFuture<Void> updatePgxConfigAsync(Map<PgxConfig.Field, Object> config) {
        return onControl(control -> control.updatePgxConfig(config));
    }

    /**
     * Update PGX engine config by given input stream.
     *
     * @param config
     *            the input stream of config
     */
    public PgxFuture<Void> updatePgxConfigAsync(InputStream config) {
        return onControl(control -> control.updatePgxConfig(config));
    }

    /**
     * Update PGX engine config by given path.
     *
     * @param path
     *            path to the config file, which can be a virtual file system path
     *            (such as "/scratch/config.json"), a local file system path (such as
     *            "file://scratch/config.json") or a remote URL (such as
     *            "http://baseuri/config.json")
     */
    public PgxFuture<Void> updatePgxConfigAsync(String path) {
        // Same as startEngineAsync(String): the stream closes on return, and errors come back as a
        // failed future.
        try (InputStream stream = vfm.getInputStream(path, UserContext.UNAUTHENTICATED_USER_CONTEXT)) {
            return updatePgxConfigAsync(stream);
        } catch (Throwable t) {
            return PgxFuture.exceptionallyCompletedFuture(t);
        }
    }

    /**
     * Return whether the engine is running.
     *
     * @return true if the engine is running
     */
    public PgxFuture<Boolean> isEngineRunningAsync() {
        return onControl(Control::isRunning);
    }

    /**
     * Returns whether the engine is completely ready to start processing requests, including successful loading of pgx snapshots if set.
     *
     * @return true if engine is ready
     */
    public PgxFuture<Boolean> isEngineReadyAsync() {
        return onControl(Control::isReady);
    }

    /**
     * Returns whether the graph preloading is finished.
     *
     * @return true if the graph preloading is finished
     */
    public PgxFuture<Boolean> isGraphPreloadingDoneAsync() {
        return onControl(Control::isGraphPreloadingDone);
    }

    /**
     * Trigger engine shutdown in a background thread and wait if necessary for the shutdown to finish.
     *
     * @param timeout
     *            the timeout for returning on engine shutdown, with a value of 0 indicating
     *            return immediately and a value less than 0 indicating no timeout
     * @param unit
     *            the time unit of {@code timeout}
     *
     * @return {@code true} if the engine was successfully shut down, and {@code false}
     *          if there is an ongoing shutdown but it has not completed within {@code timeout}
     */
    public PgxFuture<Boolean> shutdownEngineAsync(long timeout, TimeUnit unit) {
        return onControl(control -> control.shutdown(timeout, unit));
    }

    /**
     * Shutdown the PGX engine asynchronously. Kills all running jobs.
     *
     * @return void
     */
    public PgxFuture<Void> shutdownEngineNowAsync() {
        return onControl(Control::shutdownNow);
    }

    /**
     * Shutdown the PGX engine asynchronously if PGX engine is running. Kills all running jobs.
     *
     * return Void
     */
    public PgxFuture<Void> shutdownEngineNowIfRunningAsync() {
        return onControl(Control::shutdownNowIfRunning);
    }

    /**
     * Return a snapshot of the sessions currently running on the server and corresponding information.
     *
     * @return an asynchronous interface to the collection of session information
     */
    @Deprecated
    public PgxFuture<Collection<SessionInfo>> getSessionInfosAsync() {
        return onControl(Control::getSessionInfos);
    }

    /**
     * Return a snapshot of the graphs currently loaded on the server and corresponding information.
     *
     * @return an asynchronous interface to the collection of graph information
     */
    @Deprecated
    public PgxFuture<Collection<GraphInfo>> getGraphInfosAsync() {
        return onControl(Control::getGraphInfos);
    }

    /**
     * Return info about a single session.
     *
     * @param sessionId
     *            the session ID for an active session
     * @return an asynchronous interface to the information about the session
     */
    @Deprecated
    public PgxFuture<SessionInfo> getSessionInfoAsync(String sessionId) {
        return onControl(control -> control.getSessionInfo(sessionId));
    }

    /**
     * Return info about a single session.
     *
     * @param sessionContext
     *            the sessionContext for an active session
     * @return an asynchronous interface to the information about the session
     */
    private PgxFuture<SessionInfo> getSessionInfoAsync(SessionContext sessionContext) {
        return onControl(control -> control.getSessionInfo(sessionContext));
    }

    /**
     * Return info about a single graph.
     *
     * @param graphName
     *            the name of the graph
     * @return a asynchronous interface to the information about the graph
     */
    @Deprecated
    public PgxFuture<GraphInfo> getGraphInfoAsync(String graphName) {
        return onControl(control -> control.getGraphInfo(graphName));
    }

    /**
     * Return info about a single graph. If a session ID for a non-existent session was provided,
     * this method will attempt to auto-resolve the session id. Therefore, specifying the session
     * ID is now optional.
     *
     * @param sessionId
     *            the session ID of an active session (optional)
     * @param graphName
     *            the name of the graph
     * @return a asynchronous interface to the information about the graph
     */
    @Deprecated
    public PgxFuture<GraphInfo> getGraphInfoAsync(String sessionId, String graphName) {
        return onControl(control -> control.getGraphInfo(sessionId, graphName));
    }

    /**
     * Return information about the memory currently occupied by PGX.
     *
     * @return a asynchronous interface to the memory information
     */
    @Deprecated
    public PgxFuture<MemoryInfo> getMemoryInfoAsync() {
        return onControl(Control::getMemoryInfo);
    }

    /**
     * Return information about a thread pool managed by this PGX instance.
     * Note that this method does only return information about thread pools in the JVM where the PgxServer is executing.
     *
     * @param type
     *            the type of thread pool.
     *
     * @return a asynchronous interface to the thread pool information
     */
    @Deprecated
    public PgxFuture<PoolInfo> getThreadPoolInfoAsync(PoolType type) {
        return onControl(control -> control.getThreadPoolInfo(type));
    }

    /**
     * Return a JSON representation of the server state
     *
     * @return JSON object containing server information
     */
    @BetaApi
    public PgxFuture<JsonNode> getServerStateAsync() {
        return onControl(Control::getServerState);
    }

    /**
     * Free GC'ed memory from the PGX cache. PGX objects that are not in use anymore but could not have been cleaned up during GC, PGX GC or ad-hoc cleanup can free resources.
     *
     * @return cache statistics
     */
    public PgxFuture<CacheStatistics> freeCachedMemoryAsync() {
        return onControl(Control::freeCachedMemory);
    }

    /**
     * Free GC'ed memory from the PGX cache above a specified threshold. PGX objects that are not in use anymore but could not have been cleaned up during GC, PGX GC or ad-hoc cleanup can free resources.
     *
     * @param threshold
     *            the aggressiveness of the cleanup procedure (the higher the number, the more
     *            requirements partition have to meet to be cleaned up)
     * @return cache statistics
     */
    public PgxFuture<CacheStatistics> freeCachedMemoryAsync(double threshold) {
        return onControl(control -> control.freeCachedMemory(threshold));
    }

    /**
     * Kill a running session.
     *
     * @param sessionId
     *            the session ID for a running session
     *
     * @return void
     */
    public PgxFuture<Void> killSessionAsync(String sessionId) {
        return onControl(control -> control.killSession(sessionId));
    }

    /**
     * Unpin a graph.
     *
     * @param graphName
     *            the name of an existing graph
     *
     * @return void
     */
    public PgxFuture<Void> unpinGraphAsync(String graphName) {
        return onControl(control -> control.unpinGraph(graphName));
    }

    @Override
    public String toString() {
        // Adds the server version only if it has already arrived, so toString never blocks on the
        // network.
        final List<Map.Entry<String, Object>> entries = new LinkedList<>();
        entries.add(entry("embedded", isEmbeddedInstance()));
        if (!isEmbeddedInstance()) {
            entries.add(entry("baseUrl", getBaseUrl()));
        }
        if (version.isDone()) {
            // The key reads "version" for an embedded engine and "serverVersion" for a remote one.
            final String key = isEmbeddedInstance() ? "version" : "serverVersion";
            // Cannot block because isDone was checked. If the version request failed, this throws
            // a CompletionException out of toString.
            entries.add(entry(key, version.join()));
        }
        return toString(entries);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ServerInstance)) {
            return false;
        }
        final ServerInstance other = (ServerInstance) obj;
        // Equality depends only on the base URL, so instances with different users, tokens or
        // providers still compare equal.
        return Objects.equals(getBaseUrl(), other.getBaseUrl());
    }

    @Override
    public int hashCode() {
        // Consistent with equals: hashed on the base URL alone, which may be null.
        return Objects.hashCode(getBaseUrl());
    }

//    -----------------------------------------------------------------------------------------------------------------
// synchronous variants
//    -----------------------------------------------------------------------------------------------------------------

    /**
     * Get the PGX version.
     *
     * @return the PGX version
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public VersionInfo getVersion() throws ExecutionException, InterruptedException {
        return getVersionAsync().get();
    }

    /**
     * Creates a new server side session.
     * @param source String describing the source of the request, useful for accounting
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return PgxSession object that wraps the server side session
     */
    public PgxSession createSession(String source) throws ExecutionException, InterruptedException {
        return createSessionAsync(source).get();
    }

    /**
     * Get the public session object that wraps the private session object.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return PgxSession object that wraps the server side session
     */
    public PgxSession getSession(String id) throws ExecutionException, InterruptedException {
        return getSessionAsync(id).get();
    }

    /**
     * Get {@link PgxSession} for given {@link SessionContext}
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return PgxSession object that wraps the server side session
     */
    public PgxSession getSession(SessionContext sessionContext) throws ExecutionException, InterruptedException {
        return getSessionAsync(sessionContext).get();
    }

    /**
     * Creates a new server side session.
     * @param source String describing the source of the request, useful for accounting
     * @param idleTimeout The number of time units the session is allowed to remain idle (no submitted jobs, for
     *                        example), or 0 if unlimited
     * @param taskTimeout An optional task timeout, or 0 if unlimited
     * @param unit Time units for the idle timeout and task timeout parameters
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     * @return PgxSession object that wraps the server side session
     */
    public PgxSession createSession(String source, Long idleTimeout, Long taskTimeout, TimeUnit unit) throws ExecutionException, InterruptedException {
        return createSessionAsync(source, idleTimeout, taskTimeout, unit).get();
    }

    /**
     * Return a map containing the PGX config parameters. This method never returns <tt>null</tt>
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return config parameters
     */
    public Map<PgxConfig.Field, Object> getPgxConfig() throws ExecutionException, InterruptedException {
        return getPgxConfigAsync().get();
    }

    /**
     * Return PgxConfig object corresponding to the current PGX config
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return PgxConfig object corresponding to current config
     */
    public PgxConfig getPgxConfigObject() throws ExecutionException, InterruptedException {
        return getPgxConfigObjectAsync().get();
    }

    /**
     * Start the PGX engine with the config file at the given path.
     *
     * @param path path to the config file (it can either be a file path, or a URL)
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void startEngine(String path) throws ExecutionException, InterruptedException {
        startEngineAsync(path).get();
    }

    /**
     * Check if the engine is running.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return true if the engine is running, false otherwise
     */
    public boolean isEngineRunning() throws ExecutionException, InterruptedException {
        return isEngineRunningAsync().get();
    }

    /**
     * Checks if the PGX engine is up and completely ready to start processing requests.
     * This includes the successful loading of pgx snapshots if that option is configured.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return true if engine is up and ready
     */
    public boolean isEngineReady() throws ExecutionException, InterruptedException {
        return isEngineReadyAsync().get();
    }

    /**
     * Checks if the graph preloading is finished.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return true if the graph preloading is finished
     */
    public boolean isGraphPreloadingDone() throws ExecutionException, InterruptedException {
        return isGraphPreloadingDoneAsync().get();
    }

    /**
     * Trigger engine shutdown in a background thread and wait if necessary for the shutdown to finish.
     *
     * @param timeout
     *            the timeout for returning on engine shutdown, with a value of 0 indicating
     *            return immediately and a value less than 0 indicating no timeout
     * @param unit
     *            the time unit of {@code timeout}
     *
     * @return {@code true} if the engine was successfully shut down, and {@code false}
     *          if there is an ongoing shutdown but it has not completed within {@code timeout}
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public boolean shutdownEngine(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException {
        return shutdownEngineAsync(timeout, unit).get();
    }

    /**
     * Shutdown the PGX engine. Kills all running jobs.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void shutdownEngineNow() throws ExecutionException, InterruptedException {
        shutdownEngineNowAsync().get();
    }

    /**
     * Shutdown the PGX engine if PGX engine is running. Kills all running jobs.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void shutdownEngineNowIfRunning() throws ExecutionException, InterruptedException {
        shutdownEngineNowIfRunningAsync().get();
    }

    /**
     * Return a snapshot of the sessions currently running on the server and corresponding information.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return a collection of session information
     */
    @Deprecated
    public Collection<SessionInfo> getSessionInfos() throws ExecutionException, InterruptedException {
        return getSessionInfosAsync().get();
    }

    /**
     * Return a snapshot of the graphs currently loaded on the server and corresponding information.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return a collection of graph information
     */
    @Deprecated
    public Collection<GraphInfo> getGraphInfos() throws ExecutionException, InterruptedException {
        return getGraphInfosAsync().get();
    }

    /**
     * Return info about a single session.
     *
     * @param sessionId
     *            the session ID for an active session
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return information about the session
     */
    @Deprecated
    public SessionInfo getSessionInfo(String sessionId) throws ExecutionException, InterruptedException {
        return getSessionInfoAsync(sessionId).get();
    }

    /**
     * Return info about a single graph.
     *
     * @param graphName
     *            the name of the graph
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return information about the graph
     */
    @Deprecated
    public GraphInfo getGraphInfo(String graphName) throws ExecutionException, InterruptedException {
        return getGraphInfoAsync(graphName).get();
    }

    /**
     * Return info about a single graph. If a session ID for a non-existent session was provided,
     * this method will attempt to auto-resolve the session id. Therefore, specifying the session
     * ID is now optional.
     *
     * @param sessionId
     *            the session ID of an active session (optional)
     * @param graphName
     *            the name of the graph
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return information about the graph
     */
    @Deprecated
    public GraphInfo getGraphInfo(String sessionId, String graphName) throws ExecutionException, InterruptedException {
        return getGraphInfoAsync(sessionId, graphName).get();
    }

    /**
     * Return information about the memory currently occupied by PGX.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return the memory information
     */
    @Deprecated
    public MemoryInfo getMemoryInfo() throws ExecutionException, InterruptedException {
        return getMemoryInfoAsync().get();
    }

    /**
     * Return information about a thread pool managed by this PGX instance.
     * Note that this method does only return information about thread pools in the JVM where the PgxServer is executing.
     *
     * @param type
     *            the type of thread pool.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     * @return the thread pool information
     */
    @Deprecated
    public PoolInfo getThreadPoolInfo(PoolType type) throws ExecutionException, InterruptedException {
        return getThreadPoolInfoAsync(type).get();
    }

    /**
     * Return a JSON representation of the server state
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return JSON object containing server information
     */
    @BetaApi
    public JsonNode getServerState() throws ExecutionException, InterruptedException {
        return getServerStateAsync().get();
    }

    /**
     * Free GC'ed memory from the PGX cache. PGX objects that are not in use anymore but could not have been cleaned up during GC, PGX GC or ad-hoc cleanup can free resources.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return cache statistics
     */
    public CacheStatistics freeCachedMemory() throws ExecutionException, InterruptedException {
        return freeCachedMemoryAsync().get();
    }

    /**
     * Free GC'ed memory from the PGX cache above a specified threshold. PGX objects that are not in use anymore but could not have been cleaned up during GC, PGX GC or ad-hoc cleanup can free resources.
     *
     * @param threshold
     *            the aggressiveness of the cleanup procedure (the higher the number, the more
     *            requirements partition have to meet to be cleaned up)
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return cache statistics
     */
    public CacheStatistics freeCachedMemory(double threshold) throws ExecutionException, InterruptedException {
        return freeCachedMemoryAsync(threshold).get();
    }

    /**
     * Kill a running session.
     *
     * @param sessionId
     *            the session ID for a running session
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     *
     * @return void
     */
    public void killSession(String sessionId) throws ExecutionException, InterruptedException {
        killSessionAsync(sessionId).get();
    }

    /**
     * Starts PGX engine with default config file.
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void startEngine() throws ExecutionException, InterruptedException {
        startEngineAsync().get();
    }

    /**
     * Starts PGX engine with given map of settings.
     * @param config map of settings to use for engine configuration
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void startEngine(Map<PgxConfig.Field, Object> config) throws ExecutionException, InterruptedException {
        startEngineAsync(config).get();
    }

    /**
     * Starts PGX engine with configuration from given input stream.
     * @param config input stream providing engine configuration
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void startEngine(InputStream config) throws ExecutionException, InterruptedException {
        startEngineAsync(config).get();
    }

    /**
     * Starts PGX engine with configuration from given pgx config.
     * @param config PGX engine configuration
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void startEngine(PgxConfig config) throws ExecutionException, InterruptedException {
        startEngineAsync(config).get();
    }

    /**
     * Set pgx engine configuration by given {@link PgxConfig}.
     *
     * @param config
     *            PGX engine configuration
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void updatePgxConfig(PgxConfig config) throws ExecutionException, InterruptedException {
        updatePgxConfigAsync(config).get();
    }

    /**
     * Unpin a graph.
     * @param graphName The name of an existing graph.
     */
    public void unpinGraph(String graphName) {
        // Throws an unchecked CompletionException instead of the checked exceptions declared by
        // the other synchronous variants.
        unpinGraphAsync(graphName).join();
    }

    /**
     * Provide a new config and reconfigure engine (the engine must be running).
     *
     * @param config
     *            map of settings to use to update configuration
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void updatePgxConfig(Map<PgxConfig.Field, Object> config) throws ExecutionException, InterruptedException {
        updatePgxConfigAsync(config).get();
    }

    /**
     * Update PGX engine config by given input stream.
     *
     * @param config
     *            the input stream of config
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void updatePgxConfig(InputStream config) throws ExecutionException, InterruptedException {
        updatePgxConfigAsync(config).get();
    }

    /**
     * Update PGX engine config by given path.
     *
     * @param path
     *            path to the config file, which can be a virtual file system path
     *            (such as "/scratch/config.json"), a local file system path (such as
     *            "file://scratch/config.json") or a remote URL (such as
     *            "http://baseuri/config.json")
     *
     * @throws ExecutionException if call fails for any reason
     * @throws InterruptedException if the thread executing the call is interrupted
     */
    public void updatePgxConfig(String path) throws ExecutionException, InterruptedException {
        updatePgxConfigAsync(path).get();
    }

    /**
     * Sets the maxMemoryLimit for all subsequent runnables of a session.
     * @param session the pgx session for which the maxMemoryLimit shall be set
     * @param size the maxMemoryLimit for all subsequent runnables (running parallel runnables are not affected)
     * @param unit memory unit of size parameter
     * @return the async future result
     */
    public PgxFuture<Void> setSessionMaxMemorySize(PgxSession session, int size, MemoryUnit unit) {
        // The session ID is read when control completes, not when this method is called.
        return onControl(control -> control.setSessionMaxMemorySize(session.getId(), size, unit));
    }
}
