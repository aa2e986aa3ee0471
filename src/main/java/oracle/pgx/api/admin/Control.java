package oracle.pgx.api.admin;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PoolType;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.beta.annotation.BetaApi;
import oracle.pgx.common.MemoryUnit;
import oracle.pgx.common.VersionInfo;
import oracle.pgx.common.auth.PgxGenericPermission;
import oracle.pgx.common.pojo.admin.CacheStatistics;
import oracle.pgx.common.pojo.admin.GraphInfo;
import oracle.pgx.common.pojo.admin.MemoryInfo;
import oracle.pgx.common.pojo.admin.PoolInfo;
import oracle.pgx.common.pojo.admin.ResourceElasticityStatus;
import oracle.pgx.common.pojo.admin.SessionInfo;
import oracle.pgx.config.PgxConfig;
import oracle.pgx.config.PgxConfigBuilder;

/**
 * The control of PGX.&nbsp;Server instance, provide start, stop, and related operation.&nbsp; The methods
 * in this interface are non-blocking calls. Most operations are synchronized among each other internally.
 **/
public interface Control {

  /**
   * The system property that holds the path to a configuration file for the PgxServer.
   */
  String PGX_CONFIG_FILE_SYSTEM_PROPERTY = "pgx_conf";

  /**
   * The name of the configuration file found in the resources folder of Oracle Graph Server.
   */
  String SERVER_CONFIG_FILE_NAME = "pgx.conf";

  /**
   * The system property that holds the path to the PgxServer's keystore.</p>
   * Setting this system property means PgxServer will authenticate clients based on the
   * certificates stored in the keystore file.
   */
  String KEYSTORE_PATH_SYSTEM_PROPERTY = "pgx.keystore_path";

  /**
   * The system property that holds the path to the PgxServer's keystore password.</p>
   * If {@link Control#KEYSTORE_PATH_SYSTEM_PROPERTY} is set, this should be set to the corresponding password.
   */
  String KEYSTORE_SECRET_SYSTEM_PROPERTY = "pgx.keystore_password";

  /**
   * The key used to pass the {code Map<Integer, PgxFuture<_>>} instance to the Groovy/REPL
   * session.
   */
  String FUTURE_MAP_KEY = "FUTURE_MAP";

  /**
   * The key used to pass the {code Map<Integer, PgxFuture<_>>} instance to the Groovy/REPL
   * session.
   */
  String PROPERTY_PROXY_MAP_KEY = "PROPERTY_PROXY_MAP";

  /**
   * The key used to pass the {code Map<Integer, PgxFuture<_>>} instance to the Groovy/REPL
   * session.
   */
  String ALL_PATHS_PROXY_MAP_KEY = "ALL_PATHS_PROXY_MAP";

  /**
   * The key used to pass the {code Map<Integer, PgxFuture<_>>} instance to the Groovy/REPL
   * session.
   */
  String COLLECTION_PROXY_MAP_KEY = "COLLECTION_PROXY_MAP";

  /**
   * The key used to pass the {code Map<Integer, PgxFuture<_>>} instance to the Groovy/REPL
   * session.
   */
  String COMPONENTS_PROXY_MAP_KEY = "COMPONENTS_PROXY_MAP";

  /**
   * The key used to pass the {code Map<Integer, PgxFuture<_>>} instance to the Groovy/REPL
   * session.
   */
  String MAP_PROXY_MAP_KEY = "MAP_PROXY_MAP";

  /**
   * The key used to pass the {code Map<Integer, PgxPreparedStatement>} instance
   * to the Groovy/REPL session.
   */
  String PGQL_RESULTS_KEY = "PGQL_RESULTS_MAP";

  /**
   * Return a string representing the compatibility version of PGX.
   *
   * @return future that completes to a string representing the compatibility version of PGX
   */
  PgxFuture<String> getVersion();

  /**
   * Return information about the version of PGX.
   *
   * @return future that completes to an object representing the PGX version
   */
  PgxFuture<VersionInfo> getExtendedVersion();

  /**
   * Get a map of PGX configuration keys and values.
   *
   * @return future that completes to a map of PGX configuration keys and values
   */
  PgxFuture<Map<PgxConfig.Field, Object>> getPgxConfig();

  /**
   * Get the PGX configuration object.
   * @return future that completes to the PGX configuration object
   */
  default PgxFuture<PgxConfig> getPgxConfigObject() {
    // The raw key/value map is rebuilt into a configuration object on the client side.
    return getPgxConfig().thenApply(map -> new PgxConfigBuilder(map).build());
  }

  /**
   * Starts the PgxServer with the default configuration.
   * <p>
   * If the server is already running this call
   * will be ignored.  It is not possible to start the server with this call after
   * shutting it
   * down.  For that, a new server instance
   * needs to be obtained.
   * </p>
   * <p>
   * An obtained reference to this object to be invalid after {@link ServerInstance#shutdown} has returned.
   * </p>
   * <p>
   * When this method returns, the PgxServer has started to the point where it is possible to create background jobs
   * for this and future sessions. All jobs created before that point in time will not be interrupted by subsequent
   * calls to a blocking shutdown methods such as
   * {@link ServerInstance#shutdown}.
   * </p>
   *
   * @return future that completes to the status of this instance after the call to "start"
   */
  PgxFuture<Void> start();

  /**
   * Starts the PgxServer with the provided configuration.
   * <p>
   * If the server is already running this call
   * will be ignored.  It is not possible to start the server with this call after
   * shutting it
   * down.  For that, a new server instance
   * needs to be obtained.
   * </p>
   * <p>
   * An obtained reference to this object to be invalid after {@link ServerInstance#shutdown} has returned.
   * </p>
   * <p>
   * When this method returns, the PgxServer has started to the point where it is possible to create background jobs
   * for this and future sessions. All jobs created before that point in time will not be interrupted by subsequent
   * calls to a blocking shutdown methods such as
   * {@link ServerInstance#shutdown}.
   * </p>
   *
   * @param config
   *          configuration used by the PgxServer
   *
   * @return future that completes to the status of this instance after the call to "start"
   */
  default PgxFuture<Void> start(PgxConfig config) {
    // Only explicitly set values are passed, so the server applies its own defaults to everything
    // else.
    return start(config.getValuesWithoutDefaults());
  }

  /**
   * Starts the PgxServer with the provided configuration values.
   * <p>
   * If the server is already running this call
   * will be ignored.  It is not possible to start the server with this call after
   * shutting it
   * down.  For that, a new server instance
   * needs to be obtained.
   * </p>
   * <p>
   * An obtained reference to this object to be invalid after {@link ServerInstance#shutdown} has returned.
   * </p>
   * <p>
   * When this method returns, the PgxServer has started to the point where it is possible to create background jobs
   * for this and future sessions. All jobs created before that point in time will not be interrupted by subsequent
   * calls to a blocking shutdown methods such as
   * {@link ServerInstance#shutdown}.
   * </p>
   *
   * @param configValues
   *          a map of values for the fields of {@link PgxConfig}
   *
   * @return future that completes to the status of this instance after the call to "start"
   */
  PgxFuture<Void> start(Map<PgxConfig.Field, Object> configValues);

  /**
   * Starts the PgxServer with the default configuration populated with options specified using an input stream.
   * <p>
   * If the server is already running this call
   * will be ignored.  It is not possible to start the server with this call after
   * shutting it
   * down.  For that, a new server instance
   * needs to be obtained.
   * </p>
   * <p>
   * An obtained reference to this object to be invalid after {@link ServerInstance#shutdown} has returned.
   * </p>
   * <p>
   * When this method returns, the PgxServer has started to the point where it is possible to create background jobs
   * for this and future sessions. All jobs created before that point in time will not be interrupted by subsequent
   * calls to a blocking shutdown methods such as
   * {@link ServerInstance#shutdown}.
   * </p>
   *
   * @param configurationStream
   *          stream containing configuration parameters to amend the default configuration of the PgxServer
   *
   * @return future that completes to the status of this instance after the call to "start"
   */
  PgxFuture<Void> start(InputStream configurationStream);

  /**
   * Starts the PgxServer with the default configuration populated with options specified in a file.
   * <p>
   * If the server is already running this call
   * will be ignored.  It is not possible to start the server with this call after
   * shutting it
   * down.  For that, a new server instance
   * needs to be obtained.
   * </p>
   * <p>
   * An obtained reference to this object to be invalid after {@link ServerInstance#shutdown} has returned.
   * </p>
   * <p>
   * When this method returns, the PgxServer has started to the point where it is possible to create background jobs
   * for this and future sessions. All jobs created before that point in time will not be interrupted by subsequent
   * calls to a blocking shutdown methods such as
   * {@link ServerInstance#shutdown}.
   * </p>
   *
   * @param filePath
   *          path to configuration properties file
   *
   * @return future that completes to the status of this instance after the call to "start"
   */
  PgxFuture<Void> start(String filePath);

  /**
   * Starts the PgxServer with the default configuration and configures the authentication of clients based on certificate
   * files located at the keystorePath.</p>
   * <p>
   * If the server is already running this call
   * will be ignored.  It is not possible to start the server with this call after
   * shutting it
   * down.  For that, a new server instance
   * needs to be obtained.
   * </p>
   * <p>
   * An obtained reference to this object to be invalid after {@link ServerInstance#shutdown} has returned.
   * </p>
   * <p>
   * When this method returns, the PgxServer has started to the point where it is possible to create background jobs
   * for this and future sessions. All jobs created before that point in time will not be interrupted by subsequent
   * calls to a blocking shutdown methods such as
   * {@link ServerInstance#shutdown}.
   * </p>
   *
   * @param keystorePath
   *          path to the keystore file
   * @param keyAlias
   *          alias for the key to use
   * @param keystorePassword
   *          password for keystore that is protected
   *
   * @return future that completes to the status of this instance after the call to "start"
   */
  PgxFuture<Void> start(String keystorePath, String keyAlias, char[] keystorePassword);

  /**
   * Queries whether the PGX engine is running (life-cycle management).
   *
   * @return future that completes to whether or not this PGX engine is running
   */
  PgxFuture<Boolean> isRunning();

  /**
   * Queries whether the PGX engine is ready(can see at least one engine).
   *
   * @return future that completes to whether or not this PGX engine is ready
   */
  PgxFuture<Boolean> isReady();

  /**
   * Returns true if something is running, or if preloading of some graph has started. Will throw if cluster isn't
   * defined.
   *
   * @return future that completes to a boolean if the PGX cluster is still loading graphs on startup.
   */
  PgxFuture<Boolean> isGraphPreloadingDone();

  /**
   * Shuts down the PgxServer instance immediately, regardless of pending jobs or sessions.
   * <p>
   * If the server is not running, this call is ignored.
   *
   * @return future that completes to the status of this instance after the call to "shutdownNow"
   */
  PgxFuture<Void> shutdownNowIfRunning();

  /**
   * Shuts down the PgxServer instance, waiting until active jobs are completed or until a given timeout elapses before
   * destroying the PgxServer.
   * <p>
   * This method waits for the termination of all existing sessions. The
   * {@link AdminUtil#shutdownOption(Instance, ShutdownOption)} method can be used to change the behavior of
   * {@link #shutdown(long, java.util.concurrent.TimeUnit)}.&nbsp; The method returns a boolean value indicating if it
   * was able to shutdown gracefully within the provided time, or else if it returned because the timeout elapsed.
   * </p>
   *
   * @param timeout
   *          how long to wait before giving up, in units of <tt>unit</tt>
   * @param unit
   *          a <tt>TimeUnit</tt> determining how to interpret the <tt>timeout</tt> parameter
   *
   * @return future that completes to <tt>true</tt> if the engine terminated and <tt>false</tt> if the timeout elapsed
   *         before termination
   */
  PgxFuture<Boolean> shutdown(long timeout, TimeUnit unit);

  /**
   * Shuts down the PgxServer instance immediately, regardless of pending jobs or sessions.
   * <p>The server is stopped immediately. Any jobs or sessions that are present will be destroyed and any
   * resources allocated for these will be released. Obtained references to jobs and sessions that result from
   * this calls are again stopped immediately, so this object, and any other object obtained from this object
   * becomes invalid.
   * </p>
   *
   * @return future that completes to the status of this instance after the call to "shutdownNow"
   */
  PgxFuture<Void> shutdownNow();

  /**
   * Get all sessions currently registered.<p>
   *
   * @deprecated
   * @return A list of session information objects
   */
  @Deprecated
  PgxFuture<Collection<SessionInfo>> getSessionInfos();

  /**
   * Get all graphs currently registered.<p>
   *
   * @deprecated
   * @return A list of graph information objects
   */
  @Deprecated
  PgxFuture<Collection<GraphInfo>> getGraphInfos();

  /**
   * Frees cached memory.
   * <p>
   * This method may be expensive and involves removing graph
   * mappings from memory when not in use. Usually a better alternative
   * is to deploy PGX on a distributed cluster of machines.
   * This method will return the objects that were evacuated from memory.
   * </p>
   *
   * @return information about which graphs were evacuated
   */
  PgxFuture<CacheStatistics> freeCachedMemory();

  /**
   * Frees cached memory.
   * <p>
   * This method may be expensive and involves removing graph
   * mappings from memory when not in use. Usually a better alternative
   * is to deploy PGX on a distributed cluster of machines.
   * This method will return the objects that were evacuated from memory.
   * </p>
   *
   * @param fraction
   *          how much of the cached data to attempt to clear, between 0 and 1
   * @return information about which graphs were evacuated
   */
  PgxFuture<CacheStatistics> freeCachedMemory(double fraction);

  /**
   * Unpins the graph identified by the given name.<p>
   * @param graphName
   *          the name of the graph to unpin
   */
  PgxFuture<Void> unpinGraph(String graphName);

  /**
   * Return information object for a session with given session id. A
   * {@link SessionInfo} object is immutable, it will not change if session attributes
   * of session later changed.<p>
   *
   * @deprecated
   * @param sessionId
   *          id of the session to return
   * @return {@link SessionInfo} object, null if session does not exists
   */
  @Deprecated
  PgxFuture<SessionInfo> getSessionInfo(String sessionId);

  /**
   * Return information object for a session with given session id. A
   * {@link SessionInfo} object is immutable, it will not change if session attributes
   * of session later changed.<p>
   *
   * Note, this methods is meant to be used if the {@link SessionContext} if the session is available,
   * otherwise use {@link Control#getSessionInfo(String)}.
   *
   * @deprecated
   * @param sessionContext
   *          {@link SessionContext} of the session to return
   * @return {@link SessionInfo} object, null if session does not exists
   */
  @Deprecated
  default PgxFuture<SessionInfo> getSessionInfo(SessionContext sessionContext) {
    // Convenience overload that only reads the session ID from the context.
    return getSessionInfo(sessionContext.getSessionId());
  }

  /**
   * Return information object for a graph with given graph name. A
   * {@link GraphInfo} object is immutable, it will not change if graph attributes
   * of graph later changed.<p>
   *
   * @deprecated
   * @param graphName
   *          name of the graph to return
   * @return {@link GraphInfo} object, null if graph does not exists
   */
  @Deprecated
  PgxFuture<GraphInfo> getGraphInfo(String graphName);

  /**
   * Returns information object for a graph with given graph name. A
   * {@link GraphInfo} object is immutable, it will not change if the runtime graph attributes
   * change.
   *
   * @deprecated
   * @param graphName
   *          name of the graph to return
   * @param sessionId
   *          id of a session which the requested graph is related to
   * @return {@link GraphInfo} object, null if graph does not exist
   */
  @Deprecated
  PgxFuture<GraphInfo> getGraphInfo(String graphName, String sessionId);

  /**
   * Return memory information object that may contain null values
   * if JMX support is unavailable. A {@link MemoryInfo} object is
   * immutable, it will not change if memory attributes of the Java
   * runtime later change.
   *
   * @deprecated
   * @return {@link MemoryInfo} object
   */
  @Deprecated
  PgxFuture<MemoryInfo> getMemoryInfo();

  /**
   * Returns the thread pool information for a specific pool type.
   *
   * @deprecated
   * @param poolType
   *          the pool to return information from
   * @return ThreadPoolInfo object representing pool status
   * @throws IllegalArgumentException if the provided PoolType is null
   */
  @Deprecated
  PgxFuture<PoolInfo> getThreadPoolInfo(PoolType poolType);

  /**
   * Returns the full server state.
   *
   * @return a JsonNode containing the full server state.
   */
  @BetaApi
  PgxFuture<JsonNode> getServerState();

  /**
   * Kills the session with the provided sessionId.
   * Any active tasks or jobs running for this session will be halted gracefully. Any owned graphs or properties will be
   * freed if they are not currently being used by other sessions.
   *
   * @param sessionId
   *          sessionId referring to the session to be killed
   */
  PgxFuture<Void> killSession(String sessionId);

  /**
   * Adds a userData value.
   * <p>
   * Adds the given key-value pair into the user data map associated with the session.
   * </p>
   * @param key
   *          the name of the user data value
   * @param value
   *          the value associated with the name
   * @param sessionId
   *          the sessionId for which the value is associated
   */
  void addUserData(String sessionId, String key, Object value);

  /**
   * Returns a previously stored user value.
   *
   * @param sessionContext
   *          the sessionId for which a user value is acquired
   * @param key
   *          the name of the user data value
   * @return the stored value or null, if the value is not present.
   */
  Object getUserData(SessionContext sessionContext, String key);

  /**
   * Join a server to the existing cluster.
   * The server has to be configured as a cluster.
   * @param connectionString a string denoting the server to join, in the format 'host:port' or 'host:port/socket_port'
   */
  PgxFuture<JsonNode> joinMachine(String connectionString);

  /**
   * Updates the PGX configuration.
   * <p>
   * <b>Note:</b> Not all settings will be applied.
   * Some of the changes will only be applied if the cluster to which this server belongs to is restarted.
   * </p>
   * @param config
   *          the new configuration values to be used by PGX
   * @throws IllegalArgumentException if trying to update a setting this is not updateable
   */
  default PgxFuture<Void> updatePgxConfig(PgxConfig config) {
    // Only non-default values are sent, so any fields that were left unset keep their current
    // server values.
    return updatePgxConfig(config.getValuesWithoutDefaults());
  }

  /**
   * Updates the PGX configuration.
   * <p>
   * <b>Note:</b> Not all settings will be applied.
   * Some of the changes will only be applied if the cluster to which this server belongs to is restarted.
   * </p>
   * @param values
   *          map with values for the fields of config
   * @throws IllegalArgumentException if trying to update a setting this is not updateable
   */
  PgxFuture<Void> updatePgxConfig(Map<PgxConfig.Field, Object> values);

  /**
   * Updates the PGX configuration.
   * <p>
   * <b>Note:</b> Not all settings will be applied.
   * Some of the changes will only be applied if the cluster to which this server belongs to is restarted.
   * </p>
   * @param configurationStream the input stream containing the new PGX configuration
   * @throws IllegalArgumentException if trying to update a setting this is not updateable
   */
  PgxFuture<Void> updatePgxConfig(InputStream configurationStream);

  /**
   * Updates the PGX configuration stored in a file.
   * <p>
   * <b>Note:</b> Not all settings will be applied.
   * Some of the changes will only be applied if the cluster to which this server belongs to is restarted.
   * </p>
   * @param filePath the file containing the new PGX configuration
   * @throws IllegalArgumentException if trying to update a setting this is not updateable
   */
  PgxFuture<Void> updatePgxConfig(String filePath);

  /**
   * Sets the maximum memory size for a given session.
   * @param sessionId
   *          the id of the session for which the memory size should be set
   * @param size
   *          the size to set
   * @param memoryUnit
   *          the memory unit to use
   */
  PgxFuture<Void> setSessionMaxMemorySize(String sessionId, int size, MemoryUnit memoryUnit);

  /**
   * Returns the user name of the application that is using PGX.
   * @return the name of the user or null if PGX runs without authentication
   */
  PgxFuture<String> getUsername();

  /**
   * Returns the user roles of the application that is using PGX.
   * @return user roles of the application
   */
  PgxFuture<Set<String>> getUserRoles();

  /**
   * Returns the {@link PgxGenericPermission} for the current user.
   * @return the {@link PgxGenericPermission} for the current user
   */
  PgxFuture<Set<PgxGenericPermission>> getSystemPermissions();

  /**
   * Returns the resource elasticity status.
   * @return future that completes to the resource elasticity status
   */
  PgxFuture<ResourceElasticityStatus> getResourceElasticityStatus();
}
