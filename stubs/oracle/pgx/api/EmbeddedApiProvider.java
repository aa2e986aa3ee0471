/*
 * Stand-in for the graph analytics engine, not the engine: the provider Pgx picks for the embedded
 * base URL (null). See oracle.pgx.standin.StandInProvider.
 */
package oracle.pgx.api;

import oracle.pgx.config.ClientConfig;
import oracle.pgx.standin.StandInProvider;

public class EmbeddedApiProvider extends StandInProvider {

  @Override
  protected String baseUrl(ClientConfig config) {
    return null;
  }
}
