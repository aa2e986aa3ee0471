/*
 * Stand-in for the graph analytics engine, not the engine: the provider Pgx picks for any other
 * base URL. It connects to nothing: it is the same in-memory stand-in, one per base URL, already
 * running, whose Cores report that base URL. See oracle.pgx.standin.StandInProvider.
 */
package oracle.pgx.api;

import java.util.Collections;

import oracle.pgx.config.ClientConfig;
import oracle.pgx.standin.StandInControl;
import oracle.pgx.standin.StandInProvider;

public class ClientApiProvider extends StandInProvider {

  @Override
  protected String baseUrl(ClientConfig config) {
    return config.getCleanedBaseUrl();
  }

  @Override
  protected void created(StandInControl control) {
    control.start(Collections.emptyMap()).join();
  }
}
