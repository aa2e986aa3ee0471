/*
 * Keeps one process-wide ServerInstance in a static field. set stores the instance and returns it,
 * and reset clears it. get asserts that an instance was set; with assertions disabled, it returns
 * null instead.
 */
package oracle.pgx.api.internal;

import oracle.pgx.api.ServerInstance;

public class ServerInstanceHolder {

    private static ServerInstance serverInstance = null;

    public final static ServerInstance get() {
        assert serverInstance != null;

        return serverInstance;
    }

    public final static ServerInstance set(ServerInstance instance) {
        serverInstance = instance;

        return serverInstance;
    }

    public final static void reset() {
        serverInstance = null;
    }
}
