package oracle.pgx.api;

/**
 * Lets a session be addressed by its ID, and by a sticky cookie value for routing, from outside
 * the JVM that created it.
 */
public interface SessionContext {
    /**
     * Get sessionId of a remote session that can be used to get Session at a later
     * stage. Works accross JVM's.
     *
     * @return String representing the unique sessionId
     */
    public String getSessionId();

    /**
     * Should not be exposed to client
     *
     * @return String representing the unique sticky cookie value
     */
    public String getStickyCookieValue();
}
