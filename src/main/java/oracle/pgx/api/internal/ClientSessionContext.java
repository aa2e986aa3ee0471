package oracle.pgx.api.internal;

import oracle.pgx.api.SessionContext;

/**
 * Implementation of {@link SessionContext}.
 */
public class ClientSessionContext implements SessionContext {

    /**
     * Both are fixed at construction. The cookie value lets the load server keep every request of
     * this session on one server.
     */
    private final String sessionId;
    private final String stickyCookieValue;

    /**
     * Creates a new session context given a session id and the cookie value for request stickiness
     * at the load server.
     */
    public ClientSessionContext(String sessionId, String stickyCookieValue) {
        this.sessionId = sessionId;
        this.stickyCookieValue = stickyCookieValue;
    }

    /**
     * Returns the session's id {@inheritDoc}.
     */
    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getStickyCookieValue() {
        return stickyCookieValue;
    }

}
