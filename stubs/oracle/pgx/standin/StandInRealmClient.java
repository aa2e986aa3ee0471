/*
 * Stand-in for the sign-in (realm) client of the engine's server, not a real one: the realm client
 * that RealmClientFactory finds through ServiceLoader for a remote base URL without an access
 * token (for example Pgx.getInstance(url, user, password)). The engine stand-in has no sign-in,
 * so it signs in nowhere and holds only the token a caller sets.
 */
package oracle.pgx.standin;

import oracle.pgx.api.internal.PgxRealmClient;

public class StandInRealmClient extends PgxRealmClient {
}
