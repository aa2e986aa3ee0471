package oracle.pgx.config;

/**
 * How the client waits for the results of asynchronous jobs on the server.
 */
public enum InteractionMode {
  ASYNC_POLLING,
  BLOCKING
}
