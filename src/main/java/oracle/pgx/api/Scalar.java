package oracle.pgx.api;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.ScalarValue;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;

/**
 * A memory resident scalar variable.
 *
 */
public class Scalar<V> extends PgxManagedObject {

    private final Core core;
    private final PgxSession session;
    private final PgxGraph graph;
    private final String scalarName;
    private final PropertyType type;
    private final int dimension;

    /*
     * wrap returned value in wrapper object if necessary
     */
    @SuppressWarnings("unchecked")
    private V wrap(Object val) {
        // Vertex values come back from the server as bare ids and are rebuilt as PgxVertex bound
        // to this scalar's graph; every other type is returned as is, including null.
        switch (getType()) {
        case VERTEX:
            return (V) new PgxVertex<>(graph, val);
        case EDGE:
            // Edge ids are assumed to be Long; any other id type makes this cast throw
            // ClassCastException inside the future.
            return (V) new PgxEdge(graph, (Long) val);
        default:
            return (V) val;
        }
    }

    /**
     * Gives the exact class a set value must have, which for VERTEX and EDGE is the client wrapper
     * rather than the raw id type.
     */
    private static Class<?> expectedTypeClass(PropertyType type) {
        switch (type) {
            case VERTEX:
                return PgxVertex.class;

            case EDGE:
                return PgxEdge.class;

            default:
                return type.getTypeClass();
        }
    }

    /*
     * Ensure that the new value has the correct type
     */
    private void typeCheck(V val) {
        if (val == null) {
            // null values are always fine
            return;
        }

        final Class<?> expect;
        // Any positive dimension means a vector value, so only PgxVect is accepted whatever the
        // element type.
        if (this.dimension > 0) {
            expect = PgxVect.class;
        } else {
            expect = expectedTypeClass(getType());
        }

        // The check is an exact class match, so subclasses of the expected class are rejected too.
        if (val.getClass() != expect) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("ILLEGAL_SCALAR_VALUE_TYPE",
                    getName(),
                    expect.getSimpleName(),
                    val.getClass().getSimpleName()));
        }

    }

    /*
     * Unwrap value, if necessary.
     * Given a V==null, we always return null.
     * However, there is one special case: for vertex/edge property types, we
     * accept instances of PgxVertex/PgxEdge and convert them into their bare ids.
     * However, null vertex or edge instances are NOT converted to id 0 and instead just
     * become null.
     */
    private Object unwrapVal(V val) {
        // Vertex and edge values travel to the server as their ids; this cast relies on typeCheck
        // having already enforced a PgxVertex or PgxEdge.
        if (val != null && type.isNodeOrEdge()) {
            return ((PgxEntity) val).getId();
        }
        return val;
    }

    Scalar(PgxGraph graph, String scalarName, PropertyType type) {
        this.graph = graph;
        this.scalarName = scalarName;
        this.type = type;
        // The core and session are taken from the graph once, so the scalar keeps talking to the
        // session its graph had when it was built.
        this.core = this.graph.getSession().getCore();
        this.session = this.graph.getSession();
        // The three-argument form always makes a non-vector scalar.
        this.dimension = 0;
    }

    Scalar(PgxGraph graph, String scalarName, PropertyType type, int dimension) {
        this.graph = graph;
        this.scalarName = scalarName;
        this.type = type;
        this.core = this.graph.getSession().getCore();
        this.session = this.graph.getSession();
        this.dimension = dimension;
    }

    @Override
    public String getName() {
        return scalarName;
    }

    public PgxGraph getGraph() {
        return graph;
    }

    @Override
    public PgxFuture<Void> destroyAsync() {
        return core.destroyScalar(session.getSessionContext(), scalarName);
    }

    /**
     * Returns the type of the scalar.
     *
     * @return type of scalar
     */
    public PropertyType getType() {
        return type;
    }

    /**
     * Returns the dimension of the scalar, i.e., whether it is a normal, scalar property (dimension=0) or a
     * vector property (dimension>0)
     * @return dimension of the scalar
     */
    public int getDimension() { return dimension; }

    /**
     * Returns the value of the scalar asynchronously.
     *
     * @return future providing value of the scalar
     */
    public PgxFuture<V> getAsync() {
        // The read goes through the name alone; the returned value is unwrapped from ScalarValue
        // and then wrapped back into a vertex or edge object where the type needs it.
        return core.getScalarValue(session.getSessionContext(), scalarName)
                .thenApply(ScalarValue::getValue)
                .thenApply(this::wrap);
    }

    /**
     * Asynchronously sets the value to the scalar.
     *
     * @param value to set to the scalar
     *
     */
    public PgxFuture<Void> setAsync(V value) {
        // Failures from the type check or unwrapping are returned as a failed future instead of
        // being thrown, so callers see every error in the same way.
        try {
            typeCheck(value);
            Object obj = unwrapVal(value);
            return core.setScalarValue(session.getSessionContext(), scalarName, obj);
        } catch (Throwable e) {
            return PgxFuture.exceptionallyCompletedFuture(e);
        }
    }

    @Override
    public String toString() {
        return toString(
            entry("name", getName()),
            entry("type", getType().toKey()),
            entry("graph", getGraph().getName()));
    }

    /**
     * Returns the value of the scalar.
     *
     * @return value of the scalar
     *
     * @throws InterruptedException if current thread is interrupted while waiting for the result of the underlying async operation.
     * @throws ExecutionException if the underlying async operation throws any exception for example, in case of connectivity or server errors.
     * @see #getAsync() for an asynchronous version of this method
     */
    public V get() throws ExecutionException, InterruptedException {
        return getAsync().get();
    }

    /**
     * Sets the value to the scalar.
     *
     * @param value to set
     *
     * @throws InterruptedException if current thread is interrupted while waiting for the result of the underlying async operation.
     * @throws ExecutionException if the underlying async operation throws any exception for example, in case of connectivity or server errors.
     * @see #setAsync(Object) for an asynchronous version of this method
     */
    public void set(V value) throws ExecutionException, InterruptedException {
        // Waiting here rethrows a type mismatch from setAsync as ExecutionException, not
        // IllegalArgumentException.
        setAsync(value).get();
    }
}
