/*
 * Wraps a PGQL prepared statement that lives on the server and runs it through core with bind
 * values collected on the client. The bind values sit in a 1-based parameter array sized from the
 * proxy's bind variable count, and every execution checks that all slots are filled.
 * executeQueryAsync accepts only SELECT and returns the wrapped result set directly. executeAsync
 * branches on the statement type, completes a boolean future, and for SELECT stores the result-set
 * future in lastResult, which getResultSetAsync can hand out once. The blocking variants wait on
 * the async ones and turn interruption or execution failures into PgqlException.
 */
package oracle.pgx.api.internal;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ir.StatementType;
import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.api.PgqlResultSet;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxPreparedStatement;
import oracle.pgx.api.PgxSession;
import oracle.pgx.common.BindValue;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.pojo.BindValueImpl;
import oracle.pgx.common.types.internal.ValueType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.GraphConfig;

public class PgxPreparedStatementImpl implements PgxPreparedStatement {
    private final Core core;
    private final PgxSession session;
    private final PgxGraph graph;
    /**
     * Both keystore suppliers are passed unchanged to every PgqlResultSetImpl this statement
     * creates.
     */
    private final Supplier<String> keystorePathSupplier;
    private final Supplier<char[]> keystorePasswordSupplier;
    private final PreparedStatementProxy proxy;

    /**
     * Slot i holds the value for parameter i + 1, and null means the parameter is unset; nothing
     * in this class clears a slot, so values stay set across executions.
     */
    private BindValue[] bindValues;
    /**
     * Written only by the SELECT branch of executeAsync and reset to null by getResultSetAsync.
     */
    private PgxFuture<PgqlResultSet> lastResult;

    public PgxPreparedStatementImpl(Core core, PgxGraph graph, PreparedStatementProxy proxy,
                                    PgxSession session,
                                    Supplier<String> keystorePathSupplier,
                                    Supplier<char[]> keystorePasswordSupplier) {
        this.core = core;
        this.session = session;
        this.graph = graph;
        this.keystorePasswordSupplier = keystorePasswordSupplier;
        this.keystorePathSupplier = keystorePathSupplier;
        this.proxy = proxy;
        // The length equals the bind variable count, so a statement with no parameters can be
        // executed without calling any setter.
        bindValues = new BindValueImpl[proxy.getBindVariableCount()];
    }

    @Override
    public PgxFuture<PgqlResultSet> executeQueryAsync() {
        // The statement type is checked before the bind values, so a non-SELECT statement fails
        // with UnsupportedOperationException even when parameters are unset.
        if (proxy.getStatementType() != StatementType.SELECT) {
            throw new UnsupportedOperationException(
                    ErrorMessages.getMessage("PREPARED_STATEMENT_IS_NOT_A_SELECT_QUERY"));
        }

        // The error reports the 1-based parameter number, so an unset slot 0 is reported as
        // parameter 1.
        for (int i = 0; i < proxy.getBindVariableCount(); i++) {
            if (bindValues[i] == null) {
                throw new IllegalArgumentException(ErrorMessages.getMessage("ILLEGAL_BIND_VALUE_NULL", i + 1));
            }
        }

        return core.executePreparedStatement(session.getSessionContext(), graph.getId(), proxy.getId(), bindValues)
                   .thenApply((resultSet) -> new PgqlResultSetImpl(
                           core,
                           graph,
                           keystorePathSupplier,
                           keystorePasswordSupplier,
                           resultSet));
    }

    @Override
    public PgqlResultSet executeQuery() throws PgqlException {
        try {
            // An UnsupportedOperationException or IllegalArgumentException from executeQueryAsync
            // is thrown before any future exists, so it reaches the caller without being wrapped
            // in PgqlException.
            return executeQueryAsync().get();
        } catch (InterruptedException | ExecutionException e) {
            throw new PgqlException(e);
        }
    }

    @Override
    public boolean execute() throws PgqlException {
        try {
            return executeAsync().get();
        } catch (InterruptedException | ExecutionException e) {
            throw new PgqlException(e);
        }
    }

    @Override
    public PgxFuture<Boolean> executeAsync() {
        // The promise is returned at once and is completed later by the callbacks of whichever
        // branch runs below.
        PgxFuture<Boolean> promise = new PgxFuture<>();

        // This check also runs for CREATE_PROPERTY_GRAPH, although that branch never sends the
        // bind values.
        for (int i = 0; i < proxy.getBindVariableCount(); i++) {
            if (bindValues[i] == null) {
                throw new IllegalArgumentException(ErrorMessages.getMessage("ILLEGAL_BIND_VALUE_NULL", i + 1));
            }
        }

        switch (proxy.getStatementType()) {
            case SELECT:
                // lastResult holds the result-set future, and the promise completes with true only
                // after the result set has been wrapped.
                lastResult = core.executeAnyPreparedStatement(session.getSessionContext(), graph.getId(), proxy.getId(),
                                                              bindValues)
                                 .handle((resultSet, exception) -> {
                                     // On failure the promise is failed and the error is also
                                     // rethrown, so lastResult fails too and a later getResultSet
                                     // reports the same cause.
                                     if (exception != null) {
                                         promise.completeExceptionally(exception);
                                         throw exception instanceof CompletionException
                                               ? (CompletionException) exception
                                               : new CompletionException(exception);
                                     }
                                     PgqlResultSetImpl result = new PgqlResultSetImpl(
                                     core,
                                                  graph,
                                                  keystorePathSupplier,
                                                  keystorePasswordSupplier,
                                                  resultSet);

                                     promise.complete(true);

                                     return result;
                                 });
                break;
            case GRAPH_MODIFY:
                // Unlike the SELECT paths, a null graph is allowed here and a null graph id is
                // sent.
                PgxId graphId = graph == null ? null : graph.getId();
                core.executeAnyPreparedStatement(session.getSessionContext(), graphId, proxy.getId(), bindValues)
                    .exceptionally(e -> {
                          promise.completeExceptionally(new PgqlException(e));
                          return null;
                    }
                )
                    .thenApply((result) -> promise.complete(false));
                break;
            case CREATE_PROPERTY_GRAPH:
                // The statement is run by loading a graph through the session from the config that
                // the proxy supplies, not by core.
                GraphConfig graphConfig = proxy.getCreatePropertyGraphConfig();
                session.readGraphWithPropertiesAsync(graphConfig)
                       .exceptionally(e -> {
                           promise.completeExceptionally(new PgqlException(e));
                           return null;
                       })
                       .thenApply((result) -> promise.complete(false));
                break;
            default:
                // Any other statement type fails synchronously, and the message is the type name.
                throw new IllegalArgumentException(proxy.getStatementType().name());
        }

        return promise;
    }

    @Override
    public PgqlResultSet getResultSet() throws PgqlException {
        try {
            return getResultSetAsync().get();
        } catch (ExecutionException | InterruptedException e) {
            throw new PgqlException(e);
        }
    }

    @Override
    public PgxFuture<PgqlResultSet> getResultSetAsync() throws PgqlException {
        // A result exists only after a SELECT has run through executeAsync, and each result can be
        // fetched once.
        if (lastResult == null) {
            throw new PgqlException(ErrorMessages.getMessage("PREPARED_STATEMENT_NO_RESULT"));
        }

        PgxFuture<PgqlResultSet> tmp = lastResult;
        // The field is cleared before returning, so a second call without a new execution throws.
        lastResult = null;
        return tmp;
    }

    /**
     * Each typed setter passes its value to set with the matching ValueType tag, which is stored
     * together with the value in the bind slot.
     */
    public void setBoolean(int parameterIndex, boolean x) throws PgqlException {
        set(parameterIndex, ValueType.BOOLEAN, x);
    }

    public void setDouble(int parameterIndex, double x) throws PgqlException {
        set(parameterIndex, ValueType.DOUBLE, x);
    }

    public void setFloat(int parameterIndex, float x) throws PgqlException {
        set(parameterIndex, ValueType.FLOAT, x);
    }

    public void setInt(int parameterIndex, int x) throws PgqlException {
        set(parameterIndex, ValueType.INTEGER, x);
    }

    public void setLong(int parameterIndex, long x) throws PgqlException {
        set(parameterIndex, ValueType.LONG, x);
    }

    public void setString(int parameterIndex, String x) throws PgqlException {
        set(parameterIndex, ValueType.STRING, x);
    }

    public void setDate(int parameterIndex, LocalDate x) throws PgqlException {
        set(parameterIndex, ValueType.LOCAL_DATE, x);
    }

    public void setTime(int parameterIndex, LocalTime x) throws PgqlException {
        set(parameterIndex, ValueType.TIME, x);
    }

    public void setTimestamp(int parameterIndex, LocalDateTime x) throws PgqlException {
        set(parameterIndex, ValueType.TIMESTAMP, x);
    }

    public void setTimeWithTimezone(int parameterIndex, OffsetTime x) throws PgqlException {
        set(parameterIndex, ValueType.TIME_WITH_TIMEZONE, x);
    }

    public void setTimestampWithTimezone(int parameterIndex, OffsetDateTime x) throws PgqlException {
        set(parameterIndex, ValueType.TIMESTAMP_WITH_TIMEZONE, x);
    }

    public void setPoint2D(int parameterIndex, Point2D x) throws PgqlException {
        set(parameterIndex, ValueType.POINT2D, x);
    }

    public void setArray(int parameterIndex, List<?> x) throws PgqlException {
        set(parameterIndex, ValueType.ARRAY, x);
    }

    public void close() throws PgqlException {
        // Blocks until the server has destroyed the statement and leaves the local bind values and
        // lastResult untouched.
        core.destroyPreparedStatement(session.getSessionContext(), proxy.getId()).join();
    }

    private void set(int parameterIndex, ValueType type, Object x) throws PgqlException {
        // Null is rejected before the index check, so setString(0, null) reports the null value
        // rather than the index.
        if (x == null) {
            throw new UnsupportedOperationException(ErrorMessages.getMessage("CANNOT_SET_BIND_VARIABLE_TO_NULL"));
        }

        checkIndex(parameterIndex);
        // A parameter index of 2 writes slot 1.
        bindValues[parameterIndex - 1] = new BindValueImpl(type, x);
    }

    private void checkIndex(int parameterIndex) throws PgqlException {
        // With three bind variables, -1 gets the negative-index message, 0 gets the zero-index
        // message, and 4 gets the upper-bound message carrying 4 and 3.
        if (parameterIndex < 0) {
            throw new PgqlException(ErrorMessages.getMessage("ILLEGAL_BIND_VARIABLE_INDEX_NEGATIVE", parameterIndex));
        }

        if (parameterIndex == 0) {
            throw new PgqlException(ErrorMessages.getMessage("ILLEGAL_BIND_VARIABLE_INDEX_ZERO"));
        }

        if (parameterIndex > proxy.getBindVariableCount()) {
            throw new PgqlException(
                    ErrorMessages.getMessage(
                            "ILLEGAL_BIND_VARIABLE_INDEX_POSITIVE",
                            parameterIndex,
                            proxy.getBindVariableCount()
                    )
            );
        }
    }

}
