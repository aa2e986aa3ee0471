package oracle.pgx.api.internal;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PoolType;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.executionenvironment.ExecutionEnvironmentField;

/**
 * Sessions are created from a caller-chosen id and are referenced afterwards by the returned
 * SessionContext.
 */
public interface CoreSessionApi {

    /**
     * Starts a session with the given timeout and idle timeout.
     * @return a {@link SessionContext} object
     */
    PgxFuture<SessionContext> createSession(String sessionId, Long timeout, Long maxIdle, TimeUnit timeUnit);

    /**
     * <p>Destroy a session, freeing all its resources (in particular, deleting all associated graphs and related Java objects).</p>
     *
     * <p>Session destruction can be listened to via {@link #registerSessionDestructionListener(Consumer)}
     * if necessary</p>
     *
     * @param sessionContext
     *     session to destroy
     */
    PgxFuture<Void> destroySession(SessionContext sessionContext);

    /**
     * <p>Register a listener that will handle actions when a session is destroyed.</p>
     *
     * <p>The registered consumer action will be executed when a session is destroyed.
     * The default implementation does nothing.</p>
     * @param listener
     *     Consumer to execute when a session is destroyed.
     * @return a completed future
     */
    default PgxFuture<Void> registerSessionDestructionListener(Consumer<SessionContext> listener) {
        // The listener is discarded and the future is already complete, so no notification ever
        // happens unless an implementation overrides this.
        return PgxFuture.completedFuture(null);
    }

    /**
     * The value is an untyped Object, so the caller must know the type that belongs to the
     * requested field.
     */
    PgxFuture<Object> getExecutionEnvironment(SessionContext sessionContext, PoolType poolType, ExecutionEnvironmentField field);

    /**
     * The value must match the type expected for the field in the chosen pool.
     */
    PgxFuture<Void> updateExecutionEnvironment(SessionContext sessionContext, PoolType poolType, ExecutionEnvironmentField field, Object value);
}
