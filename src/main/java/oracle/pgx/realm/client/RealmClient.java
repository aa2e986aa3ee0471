package oracle.pgx.realm.client;

import oracle.pgx.common.util.AuthConsole;
import oracle.pgx.config.ClientConfig;

import org.apache.http.cookie.Cookie;

/**
 * Client-side realm used to authenticate a PGX client against an PGX server.
 */
public interface RealmClient {
  /**
   * Configure the realm client. The default implementation is a no-op.
   *
   * @param config
   *          the client configuration
   * @param authConsole
   *          the console for interactive authentication at the client site
   */
  default void configure(ClientConfig config, AuthConsole authConsole) {
    // no-op by default
  }

  /**
   * Retrieve the current token.
   *
   * @return the current token
   */
  String getToken();

  /**
   * Retrieve the PGX instance sticky cookie passed back by server or null if none was received
   *
   * @return PGX instance sticky cookie or null
   */
  default Cookie getPgxInstanceStickyCookie() {
    // Without an override a realm client never reports a sticky cookie, so every caller must treat
    // null as the normal case of no cookie received, not as an error.
    return null;
  }

  /**
   * Set the token, for example after authentication at the server site and a token has been obtained.
   *
   * @param token
   *          the new token
   */
  void setToken(String token);
}
