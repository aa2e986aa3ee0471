package oracle.pgx.api;

import java.util.Iterator;

import oracle.pgx.api.internal.ComponentsProxy;
import oracle.pgx.common.NotFoundException;
import oracle.pgx.common.PgxId;

/**
 * A partition of the vertices of a graph into components, each component being a vertex collection.
 *
 * @param <ID> the type of the id of the vertices
 */
public class Partition<ID> extends Destroyable implements Iterable<VertexCollection<ID>> {
    /**
     * The graph these components belong to; every collection built by this class is bound to it.
     */
    private final PgxGraph graph;
    private final VertexProperty<ID, Long> componentsProperty;
    /**
     * Answers every size, lookup and iteration query; this class keeps no component data of its
     * own.
     */
    private final ComponentsProxy proxy;

    /**
     * Package-private, so a Partition is only created inside this package from an existing proxy
     * and components property.
     */
    Partition(PgxGraph graph, VertexProperty<ID, Long> componentsProperty, ComponentsProxy proxy) {
        this.graph = graph;
        this.componentsProperty = componentsProperty;
        this.proxy = proxy;
    }

    public PgxGraph getGraph() {
        return graph;
    }

    /*
    
    <p>The <i>components property</i> is the vertex property storing the component index for each vertex.</p>
    
    <p>Note that a component index by itself is not very meaningful information. In order to make use of the computed information
    and find out which vertices belong to which component, one of the following approaches can be taken.</p>
    * <ul><li>Storing the component information into a partition (this will create a node collection for each unique component
    * id and optionally store them in one large partition collection) and then iterating over the various collections inside
    * the partition.</li>
    *  <li>Retrieving vertices of a given component from a partition using {@link Partition#getPartitionByIndex(long)}.</li>
    *  <li>For each vertex that is to be aggregated, retrieve the component id from the components property and save it into a
    * vertex (node) collection. Do this for each component id that is relevant. Might be useful for small components only.</li>
    *  <li>Storing the component information into a partition (this will create a node collection for each unique component id
    * and optionally store them in one large partition collection), pick only the node collections that are interesting for
    * further processing, i.e., a node collection of community X and then perform an aggregation on the nodes of that node
    * set. This approach is recommended for large components.</li>
    * </ul>
    *
    * @return the components property for this partition collection
    */
    public VertexProperty<ID, Long> getComponentsProperty() {
        return componentsProperty;
    }

    /*
    
    <p>Return the number of components found by the algorithm (is equal to the number of collections held by this object).</p>
    *
    * @return the number of components
    */
    public long size() {
        return proxy.size();
    }

    /*
     * 
     * {@inheritDoc}
    */
    @Override
    public Iterator<VertexCollection<ID>> iterator() {
        // Each call asks the proxy for a new iterator over the component collections of the graph.
        return proxy.getVertexCollectionIterator(graph, null);
    }

    /*
    
    <p>Get the vertex collection consisting of all the vertices that belong to the same component as a given vertex.</p>
    * 
    * @param vertex
    *            a vertex in the underlying graph
    * @return the vertex collection that contains all the vertices of the same partition as vertex
    */
    public VertexCollection<ID> getPartitionByVertex(PgxVertex<ID> vertex) {
        // Two steps: first resolve the vertex to its component index, then build the collection
        // for that index.
        long compId = getPartitionIndexOfVertex(vertex);
        return getPartitionByIndex(compId);
    }

    /*
    
    <p>Get the component index of a given vertex.</p>
    * 
    * @param vertex
    *            a vertex in the underlying graph
    * @return the component index of vertex
    */
    public long getPartitionIndexOfVertex(PgxVertex<ID> vertex) {
        // The vertex is passed to the proxy in serialized form, not as the PgxVertex object.
        return proxy.getComponentIdForNode(vertex.serialize());
    }

    /*
    
    <p>Get all the vertices that belong to the component with the given (integer) index.</p>
    *
    * @param index
    *            a component index
    * @return the vertex collection that contains all the vertices of the component with index
    */
    public VertexCollection<ID> getPartitionByIndex(long index) {
        // No check is made that the index exists; the collection is built from the component
        // namespace and the index alone.
        return getPartition(graph, proxy.getComponentNamespace(), index);
    }

    /*
     * 
     * {@inheritDoc}
    */
    @Override
    public PgxFuture<Void> destroyAsync() {
        // The size check keeps next() from being called on an empty partition. An empty partition
        // yields an already completed future.
        if (size() > 0) {
            // Only the first collection the iterator returns is destroyed, and that destroy's
            // future is what callers wait on.
            return iterator().next().destroyAsync();
        } else {
            return PgxFuture.completedFuture(null);
        }
    }

    /*
    
    {@inheritDoc}
    *
     * @deprecated Use {@link #destroyAsync} instead.
    */
    @Deprecated
    public PgxFuture<Void> destroyAsync(final boolean ignoreNotFound) {
        // Same first-collection destroy as destroyAsync(), but with optional handling of a
        // not-found failure.
        if (size() > 0) {
            PgxFuture<Void> result = iterator().next().destroyAsync();
            if (ignoreNotFound) {
                // With ignoreNotFound set, callers get a new future in place of the destroy
                // future.
                PgxFuture<Void> newResult = new PgxFuture<>();
                result.whenComplete((v, t) -> {
                    // Success or a NotFoundException completes the new future normally; any other
                    // failure is passed on unchanged.
                    if (t == null || t instanceof NotFoundException) {
                        newResult.complete(null);
                    } else {
                        newResult.completeExceptionally(t);
                    }
                });
                // Callers get the new future only when ignoreNotFound is true; otherwise the
                // destroy future is returned as is.
                result = newResult;
            }

            return result;
        } else {
            return PgxFuture.completedFuture(null);
        }
    }

    @Override
    public String toString() {
        return toString(entry("graph", graph.getName()));
    }

    /**
     * The returned collection is a ComponentCollection typed as a plain VertexCollection.
     */
    private static <ID> VertexCollection<ID> getPartition(PgxGraph graph, PgxId collectionName, long id) {
        return new ComponentCollection<>(graph, collectionName, id);
    }

    /**
     * Package-private: the property id comes from the proxy, not from componentsProperty.
     */
    PgxId getPropertyId() {
        return proxy.getPropertyId();
    }
}
