/*
 * Stand-in for the graph analytics engine, not the engine: what the two ApiProviders share. Each
 * base URL gets one in-memory engine (a StandInState with its Control); every Core handed out for
 * it works on that state. Control and Core are wrapped with the project's CcTrace, which traces
 * the calls when the client config asks for it.
 */
package oracle.pgx.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.admin.Control;
import oracle.pgx.api.internal.ApiProvider;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.ProxyServer;
import oracle.pgx.common.util.CcTrace;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.realm.client.RealmClient;

public abstract class StandInProvider implements ApiProvider {

  /** One engine: its state and its control. */
  private static final class Engine {
    final StandInState state = new StandInState();
    final StandInControl control;

    Engine(String baseUrl) {
      control = new StandInControl(state, new StandInCore(state, baseUrl));
    }
  }

  private final Map<String, Engine> engines = new ConcurrentHashMap<>();

  /** The base URL the Cores of this provider report for a client config. */
  protected abstract String baseUrl(ClientConfig config);

  /** Called once when an engine is created; a remote engine is running already. */
  protected void created(StandInControl control) {
  }

  private Engine engine(ClientConfig config) {
    String key = String.valueOf(baseUrl(config));
    return engines.computeIfAbsent(key, k -> {
      Engine engine = new Engine(baseUrl(config));
      created(engine.control);
      return engine;
    });
  }

  @Override
  public PgxFuture<Control> createControl(ClientConfig config, RealmClient realmClient) {
    try {
      return PgxFuture.completedFuture(CcTrace.<Control>enableControlTracingIfConfigured(config)
          .apply(engine(config).control));
    } catch (RuntimeException e) {
      return PgxFuture.exceptionallyCompletedFuture(e);
    }
  }

  @Override
  public PgxFuture<Core> createCore(ClientConfig config, RealmClient realmClient) {
    try {
      Core core = new StandInCore(engine(config).state, baseUrl(config));
      return PgxFuture.completedFuture(CcTrace.<Core>enableCoreTracingIfConfigured(config).apply(core));
    } catch (RuntimeException e) {
      return PgxFuture.exceptionallyCompletedFuture(e);
    }
  }

  @Override
  public ProxyServer createProxyServer() {
    throw new UnsupportedOperationException("the engine stand-in runs no proxy server");
  }
}
