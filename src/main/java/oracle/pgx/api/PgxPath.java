package oracle.pgx.api;

import java.util.ListIterator;
import java.util.Objects;

import oracle.pgx.api.internal.PathProxy;
import oracle.pgx.common.util.ErrorMessages;

/**
 * A {@code PgxPath} represents a path in a {@link PgxGraph graph}.
 * It consists of links to its source and destination {@link PgxVertex vertices}, and {@link PgxEdge edges}.
 * Note that the term path refers to vertex visits and in particular, two different edges connecting the same
 * vertices but going in different directions are considered different paths. For example:
 *
 * <pre>
 * graph content:
 *    1 -[1]-> 2 -[2]-> 3
 *
 * path number 1:
 *    begins at vertex 1
 *    visits vertex 2
 *    uses edge 1 to get from vertex 1 to vertex 2
 *    ends at vertex 3 using edge 2
 *    total path length is 2
 *
 * path number 2, using the same graph:
 *    begins at vertex 3
 *    visits vertex 2
 *    uses edge -1 to get from vertex 3 to vertex 2 (note that edge -1 connects vertex 2 to vertex 3)
 *    ends at vertex 1 using edge -2
 *    total path length is 2
 * </pre>
 *
 * @param <ID>
 *  The vertex ID type
 */
public class PgxPath<ID> extends Destroyable {
    /**
     * {@link PathIterable Iterator} over the entities of a {@link PgxPath path}.
     * @param <E> the type of the iterated entity
     */
    public interface PathIterable<E> extends Iterable<E> {
        /**
         * Returns the entity iterator. Note that this operation returns the iterator to the start, regardless
         * of its previous state.
         *
         * @return the entity iterator
         */
        @Override
        PathIterator<E> iterator();
    }

    /**
     * Each call to iterator() builds a fresh PathIterator starting at the first vertex, as
     * PathIterable promises.
     */
    private final PathIterable<PgxVertex<ID>> verticesIterable = new PathIterable<PgxVertex<ID>>() {
        @Override
        public PathIterator<PgxVertex<ID>> iterator() {
            return new PathIterator<PgxVertex<ID>>() {
                @Override
                protected PgxVertex<ID> getEntity(Object id) {
                    return getVertex(id);
                }

                @Override
                protected ListIterator<Object> listIterator() {
                    return proxy.getNodes().listIterator();
                }
            };
        }
    };

    /**
     * Edges of a path of hop length n: n entries, one fewer than its vertices.
     */
    private final PathIterable<PgxEdge> edgesIterable = new PathIterable<PgxEdge>() {
        @Override
        public PathIterator<PgxEdge> iterator() {
            return new PathIterator<PgxEdge>() {
                @Override
                protected PgxEdge getEntity(Object id) {
                    return getEdge(id);
                }

                @Override
                protected ListIterator<Object> listIterator() {
                    return proxy.getEdges().listIterator();
                }
            };
        }
    };

    private final PgxGraph graph;
    private final PathProxy proxy;

    PgxPath(PgxGraph graph, PathProxy proxy) {
        assert graph != null;
        assert proxy != null;
        // For an existing path, vertices are one more than edges, e.g. 3 vertices and 2 edges for
        // 1 -> 2 -> 3; the hop length always equals the edge count.
        assert !proxy.exists() || (proxy.getNodes().size() - 1 == proxy.getEdges().size());
        assert proxy.getPathLength() == proxy.getEdges().size();
        this.graph = graph;
        this.proxy = proxy;
    }

    /**
     * Return the owner graph of this {@code PgxPath} object.
     *
     * @return the owner graph of this {@code PgxPath} object
     */
    public PgxGraph getGraph() {
        return graph;
    }

    /**
     * Return {@code true} if this path exists. If it does not exist, {@link #getSource()} and
     * {@link #getDestination()} return {@code null}.
     *
     * @return {@code true} if the path exists, {@code false} otherwise
     */
    public boolean exists() {
        return proxy.exists();
    }

    /**
     * Return the value of the path length with hop metric.
     *
     * @return the value of the path length with hop metric
     */
    public long getPathLengthWithHop() {
        return proxy.getPathLength();
    }

    /**
     * Return the double value of the path length when a weight is used.
     *
     * @return the double value of the path length when a weight is used
     */
    public double getPathLengthWithCost() {
        return proxy.getCost();
    }

    public PgxVertex<ID> getSource() {
        if (!exists()) {
            return null;
        }
        // An existing path has at least one vertex, so index 0 and size - 1 are valid; a zero-hop
        // path has source equal to destination.
        assert proxy.getNodes().size() > 0;
        final Object id = proxy.getNodes().get(0);
        return getVertex(id);
    }

    public PgxVertex<ID> getDestination() {
        if (!exists()) {
            return null;
        }
        assert proxy.getNodes().size() > 0;
        final Object id = proxy.getNodes().get(proxy.getNodes().size() - 1);
        return getVertex(id);
    }

    private PgxVertex<ID> getVertex(Object id) {
        return PgxVertex.deserialize(graph, id);
    }

    private PgxEdge getEdge(Object id) {
        return PgxEdge.deserialize(graph, id);
    }

    public PathIterable<PgxVertex<ID>> getVertices() {
        return verticesIterable;
    }

    public PathIterable<PgxEdge> getEdges() {
        return edgesIterable;
    }

    @Override
    public String toString() {
        return toString(
            entry("graph", getGraph().getName()),
            entry("exists", exists()));
    }

    /**
     * An iterator for a {@link PathIterable path iterable}.
     * This implementation is read-only as it does not support {@link ListIterator#remove()}! The
     * {@link ListIterator#set(Object)} and {@link ListIterator#add(Object)} operations are not supported as well.
     *
     * @param <E> type of the iterated entity
     */
    public abstract static class PathIterator<E> implements ListIterator<E> {
        /**
         * Replaced on reset, which is why it is not final.
         */
        private ListIterator<Object> it;

        PathIterator() {
            // Calls the abstract listIterator() during construction, before a subclass constructor
            // body has run; the anonymous subclasses above only read the outer proxy, which is
            // already set by then.
            reset();
        }

        protected abstract E getEntity(Object id);

        protected abstract ListIterator<Object> listIterator();

        @Override
        public boolean hasNext() {
            return it.hasNext();
        }

        @Override
        public E next() {
            return getEntity(it.next());
        }

        @Override
        public boolean hasPrevious() {
            return it.hasPrevious();
        }

        @Override
        public E previous() {
            return getEntity(it.previous());
        }

        @Override
        public int nextIndex() {
            return it.nextIndex();
        }

        @Override
        public int previousIndex() {
            return it.previousIndex();
        }

        /**
         * Resets the iterator to its initial state.
         */
        public void reset() {
            it = listIterator();
        }

        @Override
        public void remove() {
            throw readOnlyException();
        }

        @Override
        public void set(E e) {
            throw readOnlyException();
        }

        @Override
        public void add(E e) {
            throw readOnlyException();
        }

        private static RuntimeException readOnlyException() {
            return new UnsupportedOperationException(ErrorMessages.getMessage("PATHS_ARE_READ_ONLY"));
        }
    }

    // no resources to free in a PgxPath object, thus always return an already completed future
    @Override
    public PgxFuture<Void> destroyAsync() {
        return PgxFuture.completedFuture(null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        final PgxPath<ID> other = (PgxPath<ID>) obj;
        if (!this.graph.equals(other.graph)) {
            return false;
        }
        if (exists() != other.exists()) {
            return false;
        }
        if (getPathLengthWithHop() != other.getPathLengthWithHop()) {
            return false;
        }
        // Costs are compared with exact double equality, so paths with costs differing by rounding
        // are unequal.
        if (getPathLengthWithCost() != other.getPathLengthWithCost()) {
            return false;
        }
        if (!Objects.equals(getSource(), other.getSource())) {
            return false;
        }
        if (!Objects.equals(getDestination(), other.getDestination())) {
            return false;
        }

        final PathIterator<PgxEdge> eit1 = getEdges().iterator();
        final PathIterator<PgxEdge> eit2 = other.getEdges().iterator();
        // Edge lists are walked in order; after the loop, extra elements left in the other path
        // are not checked, but the equal hop length checked above already makes the counts match.
        while (eit1.hasNext()) {
            if (!(eit2.hasNext())) {
                return false;
            }
            if (!eit1.next().equals(eit2.next())) {
                return false;
            }
        }

        final PathIterator<PgxVertex<ID>> nit1 = getVertices().iterator();
        final PathIterator<PgxVertex<ID>> nit2 = other.getVertices().iterator();
        // Vertex lists likewise have equal length here, since hop length fixes the vertex count of
        // an existing path.
        while (nit1.hasNext()) {
            if (!(nit2.hasNext())) {
                return false;
            }
            if (!nit1.next().equals(nit2.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // ensure we just use the guarantee of equals without computing a more involved hash function
        return 42;
    }
}
