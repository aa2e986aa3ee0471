package oracle.pgx.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.PrimitiveIterator;
import java.util.Set;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import oracle.pgx.api.internal.Edge;
import oracle.pgx.api.internal.Vertex;
import oracle.pgx.common.types.Direction;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;

/**
 * This class represents a vertex of a graph.
 */
public class PgxVertex<ID> extends PgxEntity<ID> {

    /**
     * package-private for deserialization only.
     */
    static <ID> PgxVertex<ID> deserialize(PgxGraph graph, Object vertexResult) {
        // A null result from the server means there is no vertex, so null is returned rather than
        // wrapping it.
        if (vertexResult == null) {
            return null;
        }
        // A full Vertex value keeps its contents; any other object is taken to be a bare vertex ID
        // whose type comes from the graph.
        if (vertexResult instanceof Vertex) {
            return new PgxVertex<>(graph, (Vertex) vertexResult);
        } else {
            // avoid deserializing the entire object by just passing in the
            // vertex id
            return new PgxVertex<>(graph, (ID) vertexResult);
        }
    }

    /**
     * Constructs a PgxVertex from a vertex value.
     *
     * @param graph  the graph that owns the vertex
     * @param vertex the vertex value
     */
    PgxVertex(PgxGraph graph, Vertex vertex) {
        super(graph, vertex);
    }

    /**
     * Constructs a PgxVertex from a vertex ID. To retrieve a PgxVertex by ID, use
     * {@link PgxGraph#getVertex(Object)} instead.
     *
     * @param graph  the graph that owns the vertex
     * @param idType vertex ID type
     * @param id     vertex ID
     */
    PgxVertex(PgxGraph graph, IdType idType, ID id) {
        super(graph, id, idType, EntityType.VERTEX);
    }

    /**
     * Constructs a PgxVertex from a vertex, the type is inferred from the type of the graph.
     *
     * @param graph  the graph that owns the vertex
     * @param id     vertex id
     */
    PgxVertex(PgxGraph graph, ID id) {
        super(graph, id, graph.getVertexIdType(), EntityType.VERTEX);
    }

    /**
     * Final so that subclasses cannot report a different entity kind than the one passed to the
     * constructors.
     */
    @Override
    final EntityType getEntityType() {
        return EntityType.VERTEX;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <V> PgxFuture<? extends Property<ID, ? ,V>> getPropAsync(String propertyName) {
        // The graph returns a property whose value type is unknown here, so the cast trusts the
        // caller to pick V to match the property.
        return (PgxFuture<? extends Property<ID, ?, V>>) this.getGraph().<ID, V>getVertexPropertyAsync(propertyName);
    }

    /**
     * Returns the labels associated with this vertex.
     * 
     * @return Set of labels associated with this vertex.
     */
    public PgxFuture<Set<String>> getLabelsAsync() {
        // The vertex is sent in serialized form; only the label set of the server reply is
        // returned.
        return getCore().getVertexLabels(getSessionContext(), getGraph().getId(), serialize())
                .thenApply(vertexLabels -> vertexLabels.getLabels());
    }

    /**
     * Returns a Collection of the out-neighbors (successor vertices) of
     * this vertex.
     *
     * @return vertices that can be reached along outgoing edges
     */
    public Collection<PgxVertex<ID>> getOutNeighbors() {
        return getOutNeighborsAsync().join();
    }

    /**
     * Returns a Collection of the in-neighbors (predecessor vertices) of
     * this vertex.
     *
     * @return vertices that can be reached along incoming edges
     */
    public Collection<PgxVertex<ID>> getInNeighbors() {
        return getInNeighborsAsync().join();
    }

    /**
     * Returns a Collection of the neighbors of this vertex in the given
     * direction. Duplicates are kept.
     *
     * @param direction Direction to use to find the neighbors
     * @return vertices that can be reached across an edge in the given direction
     */
    public Collection<PgxVertex<ID>> getNeighbors(Direction direction) {
        return getNeighborsAsync(direction, false).join();
    }

    /**
     * Returns a Collection of the neighbors of this vertex in the given
     * direction.
     *
     * @param direction        Direction to use to find the neighbors
     * @param removeDuplicates Whether to remove duplicates in the resulting collection
     * @return vertices that can be reached across an edge in the given direction
     */
    public Collection<PgxVertex<ID>> getNeighbors(Direction direction, boolean removeDuplicates) {
        return getNeighborsAsync(direction, removeDuplicates).join();
    }

    /**
     * Returns a Collection of the out-neighbors (successor vertices) of
     * this vertex.
     *
     * @return vertices that can be reached along outgoing edges
     */
    public PgxFuture<Collection<PgxVertex<ID>>> getOutNeighborsAsync() {
        return getNeighborsAsync(Direction.OUTGOING, false);
    }

    /**
     * Returns a Collection of the in-neighbors (predecessor vertices) of
     * this vertex.
     *
     * @return vertices that can be reached along incoming edges
     */
    public PgxFuture<Collection<PgxVertex<ID>>> getInNeighborsAsync() {
        return getNeighborsAsync(Direction.INCOMING, false);
    }

    /**
     * Returns a Collection of the neighbors of this vertex in the given
     * direction.
     *
     * @param direction        Direction to use to find the neighbors
     * @param removeDuplicates Whether to remove duplicates in the resulting collection
     * @return vertices that can be reached across an edge in the given direction
     */
    public PgxFuture<Collection<PgxVertex<ID>>> getNeighborsAsync(Direction direction, boolean removeDuplicates) {

        // The server may answer with either full vertex values or bare IDs, and both forms are
        // turned into PgxVertex objects below.
        return getCore().getNeighbors(getSessionContext(), getGraph().getId(), serialize(), direction, getType())

                .thenApply(vertexContainer -> {

                    // A HashSet drops repeated neighbors, for example two parallel edges to the
                    // same vertex, but then insertion order is lost. An ArrayList keeps each
                    // neighbor once per edge, in server order.
                    Collection<PgxVertex<ID>> result = removeDuplicates ? new HashSet<>() : new ArrayList<>();

                    // The first mapper handles full vertex values; the second handles an iterable
                    // of raw IDs.
                    Stream<PgxVertex<ID>> vertexStream = vertexContainer.map(
                            c -> PgxVertex.vertexCollectionToStream(getGraph(), c),
                            c -> PgxVertex.idIteratorToStream(getGraph(), c)
                    );

                    // Every element is added, so duplicates are removed only by the set's own
                    // equality rules.
                    vertexStream.forEach(result::add);

                    return result;
                });
    }

    private static <ID> Stream<PgxVertex<ID>> vertexCollectionToStream(PgxGraph graph, Collection<Vertex> collection) {
        return collection.stream().map(vertex -> new PgxVertex<>(graph, vertex));
    }

    /**
     * The raw Stream cast is needed because IDs arrive as Object and are stated to be of type ID
     * without a check.
     */
    @SuppressWarnings("unchecked")
    private static <ID> Stream<PgxVertex<ID>> idIteratorToStream(PgxGraph graph, Iterable<Object> iterable) {
        // A sequential stream, because the result is filled by plain add calls into a collection
        // that is not thread safe.
        return (Stream) StreamSupport.stream(iterable.spliterator(), false)
                .map(id -> new PgxVertex<>(graph, id));
    }

    /**
     * Returns a collection of outgoing edges incident on this vertex.
     *
     * @return collection of outgoing edges
     */
    public Collection<PgxEdge> getOutEdges() {
        return getOutEdgesAsync().join();
    }

    /**
     * Returns a collection of incoming edges incident on this vertex
     *
     * @return collection of incoming edges
     */
    public Collection<PgxEdge> getInEdges() {
        return getInEdgesAsync().join();
    }

    /**
     * Returns in-degree of this vertex. This is the number of incoming edges of this vertex.
     *
     * @return the in-degree of this vertex
     */
    public long getInDegree() {
        return getInDegreeAsync().join();
    }

    /**
     * Returns degree of this vertex, which is its out-degree.
     *
     * @return the degree of this vertex
     */
    public long getDegree() {
        // Degree here is out-degree only; incoming edges are not counted.
        return getDegreeAsync().join();
    }

    /**
     * Returns out-degree of this vertex. This is the number of outgoing edges of this vertex.
     *
     * @return the out-degree of this vertex
     */
    public long getOutDegree() {
        return getOutDegreeAsync().join();
    }

    /**
     * Returns a collection of outgoing edges incident on this vertex.
     *
     * @return collection of outgoing edges
     */
    public PgxFuture<Collection<PgxEdge>> getOutEdgesAsync() {
        return callGetEdges(Direction.OUTGOING);
    }

    /**
     * Returns a collection of incoming edges incident on this vertex.
     *
     * @return collection of incoming edges
     */
    public PgxFuture<Collection<PgxEdge>> getInEdgesAsync() {
        return callGetEdges(Direction.INCOMING);
    }

    /**
     * Returns in-degree of this vertex. This is the number of incoming edges of this vertex.
     *
     * @return the in-degree of this vertex
     */
    public PgxFuture<Long> getInDegreeAsync() {
        return callGetEdgeCount(Direction.INCOMING);
    }

    /**
     * Returns out-degree of this vertex. This is the number of outgoing edges of this vertex.
     *
     * @return the out-degree of this vertex
     */
    public PgxFuture<Long> getOutDegreeAsync() {
        return callGetEdgeCount(Direction.OUTGOING);
    }

    /**
     * Returns degree of this vertex, which is its out-degree.
     *
     * @return the degree of this vertex
     */
    public PgxFuture<Long> getDegreeAsync() {
        // Same value as getOutDegreeAsync, so a self-loop counts once.
        return getOutDegreeAsync();
    }

    private PgxFuture<Collection<PgxEdge>> callGetEdges(Direction direction) {
        // As with neighbors, the server may return full edge values or bare numeric edge IDs.
        return getCore()
                .getEdges(getSessionContext(), getGraph().getId(), serialize(), direction)

                .thenApply(edgesContainer -> edgesContainer.map(
                        c -> edgeCollectionToPgxEdgeCollection(getGraph(), c),
                        it -> longIteratorToPgxEdgeCollection(getGraph(), it)));
    }

    private static Collection<PgxEdge> edgeCollectionToPgxEdgeCollection(PgxGraph g, Collection<Edge> collection) {
        return collection.stream().map(e -> new PgxEdge(g, e)).collect(Collectors.toList());
    }

    /**
     * The size is unknown and no characteristics are claimed, so the iterator is drained once, in
     * order, into a list.
     */
    private static Collection<PgxEdge> longIteratorToPgxEdgeCollection(PgxGraph g, PrimitiveIterator.OfLong iterator) {
        return StreamSupport.longStream(Spliterators.spliteratorUnknownSize(iterator, 0), false)
                .mapToObj(l -> new PgxEdge(g, Long.valueOf(l)))
                .collect(Collectors.toList());
    }

    private PgxFuture<Long> callGetEdgeCount(Direction direction) {
        // Unlike the other calls, this sends the raw ID rather than the serialized vertex.
        return getCore().getEdgeCount(getSessionContext(), getGraph().getId(), getId(), direction);
    }

    /**
     * Returns the labels associated with this vertex.
     * 
     * @return Set of labels associated with this vertex
     */
    public Set<String> getLabels() {
        return getLabelsAsync().join();
    }
}
