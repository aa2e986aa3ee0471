/*
 * Stand-in for the graph analytics engine, not the engine: the second layer of the in-memory Core.
 * It answers vertex and edge lookups, neighbors, degrees, labels and property values from the
 * graphs in StandInState, and hands out live proxies over properties, paths and components.
 */
package oracle.pgx.standin;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PrimitiveIterator;
import java.util.Random;
import java.util.function.Function;

import oracle.pgx.api.ComponentCollection;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxVect;
import oracle.pgx.api.PgxVertex;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.VertexCollection;
import oracle.pgx.api.internal.AllPathsProxy;
import oracle.pgx.api.internal.ComponentsProxy;
import oracle.pgx.api.internal.CoreGraphPropertyApi;
import oracle.pgx.api.internal.CoreGraphTopologyApi;
import oracle.pgx.api.internal.CoreProxyApi;
import oracle.pgx.api.internal.Edge;
import oracle.pgx.api.internal.EdgeLabel;
import oracle.pgx.api.internal.PathProxy;
import oracle.pgx.api.internal.Property;
import oracle.pgx.api.internal.PropertyProxy;
import oracle.pgx.api.internal.PropertyValue;
import oracle.pgx.api.internal.Vertex;
import oracle.pgx.api.internal.VertexLabels;
import oracle.pgx.common.Either;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.Direction;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;

public abstract class StandInElementCore extends StandInBaseCore
    implements CoreGraphTopologyApi, CoreGraphPropertyApi, CoreProxyApi {

  private static final Random RANDOM = new Random();

  protected StandInElementCore(StandInState state, String baseUrl) {
    super(state, baseUrl);
  }

  protected static Vertex vertex(StandInGraph g, Object key) {
    return new Vertex(g.id, "V", g.vertexIdType, key);
  }

  protected static Edge edge(StandInGraph g, long key) {
    return new Edge(g.id, "E", g.edgeIdType, key);
  }

  protected static Object requireVertex(StandInGraph g, Object id) {
    Object key = vertexKey(g, id);
    if (!g.vertices.containsKey(key)) {
      throw new IllegalArgumentException("vertex " + key + " does not exist in graph " + g.name);
    }
    return key;
  }

  protected static StandInEdge requireEdge(StandInGraph g, Object id) {
    StandInEdge e = g.edges.get(edgeKey(id));
    if (e == null) {
      throw new IllegalArgumentException("edge " + key(id) + " does not exist in graph " + g.name);
    }
    return e;
  }

  // ---------------------------------------------------------------------------------------------
  // topology
  // ---------------------------------------------------------------------------------------------

  @Override
  public PgxFuture<Object> getRandomEntity(SessionContext ctx, PgxId graphId, EntityType entityType) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      List<?> keys = new ArrayList<>(entityType == EntityType.EDGE ? g.edges.keySet() : g.vertices.keySet());
      if (keys.isEmpty()) {
        throw new IllegalStateException("graph " + g.name + " has no " + entityType);
      }
      Object key = keys.get(RANDOM.nextInt(keys.size()));
      return entityType == EntityType.EDGE ? edge(g, (Long) key) : vertex(g, key);
    });
  }

  /** The edges of a vertex in a direction; an undirected graph has every edge in both directions. */
  protected static List<StandInEdge> edgesOf(StandInGraph g, Object vertex, Direction direction) {
    boolean out = direction != Direction.INCOMING || !g.directed;
    boolean in = direction != Direction.OUTGOING || !g.directed;
    return g.edgesOf(vertex, out, in);
  }

  @Override
  public PgxFuture<Either<Collection<Vertex>, Iterable<Object>>> getNeighbors(SessionContext ctx, PgxId graphId,
      Object nodeId, Direction direction, IdType idType) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      Object v = requireVertex(g, nodeId);
      Collection<Vertex> result = new ArrayList<>();
      for (StandInEdge e : edgesOf(g, v, direction)) {
        result.add(vertex(g, e.src.equals(v) ? e.dst : e.src));
      }
      return Either.left(result);
    });
  }

  @Override
  public PgxFuture<Either<Collection<Edge>, PrimitiveIterator.OfLong>> getEdges(SessionContext ctx, PgxId graphId,
      Object nodeId, Direction direction) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      Collection<Edge> result = new ArrayList<>();
      for (StandInEdge e : edgesOf(g, requireVertex(g, nodeId), direction)) {
        result.add(edge(g, e.id));
      }
      return Either.left(result);
    });
  }

  @Override
  public PgxFuture<Long> getEdgeCount(SessionContext ctx, PgxId graphId, Object nodeId, Direction direction) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      return (long) edgesOf(g, requireVertex(g, nodeId), direction).size();
    });
  }

  @Override
  public PgxFuture<Vertex> getVertexFromEdge(SessionContext ctx, PgxId graphId, Object edgeId, Direction direction) {
    // The end for which the edge is OUTGOING is its source, the INCOMING end its destination.
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      StandInEdge e = requireEdge(g, edgeId);
      return vertex(g, direction == Direction.OUTGOING ? e.src : e.dst);
    });
  }

  @Override
  public PgxFuture<Boolean> exists(SessionContext ctx, PgxId graphId, EntityType type, IdType idType, Object value) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      try {
        return type == EntityType.EDGE ? g.edges.containsKey(edgeKey(value))
            : g.vertices.containsKey(vertexKey(g, value));
      } catch (NumberFormatException e) {
        return false;
      }
    });
  }

  @Override
  public <V> PgxFuture<V> getEntityFromTable(SessionContext ctx, PgxId graphId, String tableName, EntityType type,
      IdType idType, Object id) {
    return getEntity(ctx, graphId, type, idType, id);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <V> PgxFuture<V> getEntity(SessionContext ctx, PgxId graphId, EntityType type, IdType idType, Object id) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      return (V) (type == EntityType.EDGE ? edge(g, requireEdge(g, id).id) : vertex(g, requireVertex(g, id)));
    });
  }

  // ---------------------------------------------------------------------------------------------
  // properties
  // ---------------------------------------------------------------------------------------------

  protected StandInProperty property(StandInGraph g, PgxId propertyId) {
    StandInProperty p = g.findProperty(propertyId);
    if (p == null) {
      throw new IllegalArgumentException("property " + propertyId + " not found in graph " + g.name);
    }
    return p;
  }

  /** The keys of the entities of a type, in graph order. */
  protected static Collection<Object> keys(StandInGraph g, EntityType type) {
    return type == EntityType.EDGE ? new ArrayList<>(g.edges.keySet()) : new ArrayList<>(g.vertices.keySet());
  }

  /** The id type of the values of a vertex- or edge-typed property, null for other types. */
  protected static IdType valueIdType(StandInGraph g, PropertyType type) {
    return type == PropertyType.VERTEX ? g.vertexIdType : type == PropertyType.EDGE ? g.edgeIdType : null;
  }

  /** Reads a value, including those of the label pseudo-properties. */
  protected static Object value(StandInGraph g, PgxId propertyId, StandInProperty p, Object key) {
    if (propertyId.equals(g.vertexLabelsId)) {
      return new LinkedHashSet<>(g.vertices.getOrDefault(key, Collections.emptySet()));
    }
    if (propertyId.equals(g.edgeLabelId)) {
      StandInEdge e = g.edges.get(key);
      return e == null ? null : e.label;
    }
    return p.get(key);
  }

  @Override
  public <V> PgxFuture<PropertyValue> getPropertyValue(SessionContext ctx, PgxId graphId, PgxId propertyId,
      EntityType entityType, Object elementId) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      Object key = entityType == EntityType.EDGE ? requireEdge(g, elementId).id : requireVertex(g, elementId);
      boolean label = propertyId.equals(g.vertexLabelsId) || propertyId.equals(g.edgeLabelId);
      StandInProperty p = label ? null : property(g, propertyId);
      PropertyType type = label ? (entityType == EntityType.EDGE ? PropertyType.STRING : PropertyType.RO_STRING_SET)
          : p.type;
      return new PropertyValue<>(value(g, propertyId, p, key), key, valueIdType(g, type), type, g.id, propertyId,
          p != null && p.dimension > 0);
    });
  }

  /**
   * Adds a new property; a taken name is reused when hardName is set (and refused for another type)
   * and otherwise gets a suffix _2, _3, ...
   */
  protected StandInProperty addProperty(StandInGraph g, EntityType entityType, PropertyType type, int dimension,
      String name, boolean hardName) {
    Map<String, StandInProperty> properties = g.properties(entityType);
    String propertyName = name == null ? generateName(entityType == EntityType.EDGE ? "edge_prop" : "vertex_prop")
        : name;
    StandInProperty existing = properties.get(propertyName);
    if (existing != null && hardName) {
      if (existing.type == type && existing.dimension == dimension) {
        return existing;
      }
      throw new IllegalArgumentException(entityType + " property " + propertyName + " already exists");
    }
    for (int i = 2; properties.containsKey(propertyName); i++) {
      propertyName = name + "_" + i;
    }
    StandInProperty p = new StandInProperty(StandInState.newId(), propertyName, entityType, type, dimension, true);
    properties.put(propertyName, p);
    return p;
  }

  @Override
  public PgxFuture<Property> createProperty(SessionContext ctx, PgxId graphId, EntityType entityType,
      PropertyType type, int dimension, String name, boolean hardName) {
    // PgxGraph passes its hardName flag (reuse a property of that name) in the last position.
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      return toProperty(g, addProperty(g, entityType, type, dimension, name, hardName));
    });
  }

  @Override
  public PgxFuture<Property> cloneProperty(SessionContext ctx, PgxId graphId, PgxId propertyId,
      EntityType entityType, String newName) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      StandInProperty source = property(g, propertyId);
      StandInProperty copy = addProperty(g, entityType, source.type, source.dimension, newName, false);
      copy.values.putAll(source.values);
      return toProperty(g, copy);
    });
  }

  @Override
  public <V> PgxFuture<Void> setProperty(SessionContext ctx, PgxId graphId, PgxId propertyId, EntityType entityType,
      Map<Object, V> updates, V defaultValue) {
    return runVoid(() -> {
      StandInGraph g = state.graph(graphId);
      StandInProperty p = property(g, propertyId);
      if (defaultValue != null) {
        for (Object k : keys(g, entityType)) {
          p.values.put(k, coerce(defaultValue, p.type));
        }
      }
      for (Map.Entry<Object, V> entry : updates.entrySet()) {
        Object k = entityType == EntityType.EDGE ? requireEdge(g, entry.getKey()).id
            : requireVertex(g, entry.getKey());
        p.values.put(k, coerce(entry.getValue(), p.type));
      }
    });
  }

  @Override
  public <V> PgxFuture<Void> fillProperty(SessionContext ctx, PgxId graphId, PgxId propertyId, V value,
      EntityType entityType) {
    return runVoid(() -> {
      StandInGraph g = state.graph(graphId);
      StandInProperty p = property(g, propertyId);
      for (Object k : keys(g, entityType)) {
        p.values.put(k, coerce(value, p.type));
      }
    });
  }

  @Override
  public PgxFuture<List<Property>> expand(SessionContext ctx, PgxId graphId, PgxId listPropertyId,
      EntityType entityType, String prefix) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      StandInProperty vector = property(g, listPropertyId);
      List<Property> result = new ArrayList<>();
      for (int i = 0; i < vector.dimension; i++) {
        String name = (prefix == null ? vector.name : prefix) + "_" + i;
        StandInProperty p = addProperty(g, entityType, vector.type, 0, name, false);
        for (Map.Entry<Object, Object> entry : vector.values.entrySet()) {
          if (entry.getValue() instanceof PgxVect) {
            p.values.put(entry.getKey(), ((PgxVect<?>) entry.getValue()).get(i));
          }
        }
        result.add(toProperty(g, p));
      }
      return result;
    });
  }

  @Override
  public PgxFuture<Property> combine(SessionContext ctx, PgxId graphId, EntityType entityType, List<PgxId> sourceIds,
      String newName) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      List<StandInProperty> sources = new ArrayList<>();
      for (PgxId id : sourceIds) {
        sources.add(property(g, id));
      }
      PropertyType type = sources.get(0).type;
      StandInProperty vector = addProperty(g, entityType, type, sources.size(), newName, false);
      for (Object k : keys(g, entityType)) {
        Object[] values = (Object[]) java.lang.reflect.Array.newInstance(type.getTypeClass(), sources.size());
        for (int i = 0; i < values.length; i++) {
          values[i] = sources.get(i).get(k);
        }
        vector.values.put(k, new PgxVect<>(values));
      }
      return toProperty(g, vector);
    });
  }

  @Override
  public PgxFuture<Void> renameProperty(SessionContext ctx, PgxId graphId, PgxId propertyId, EntityType entityType,
      String newName) {
    return runVoid(() -> {
      StandInGraph g = state.graph(graphId);
      StandInProperty p = property(g, propertyId);
      Map<String, StandInProperty> properties = g.properties(entityType);
      if (properties.containsKey(newName)) {
        throw new IllegalArgumentException(entityType + " property " + newName + " already exists");
      }
      properties.remove(p.name);
      p.name = newName;
      properties.put(newName, p);
    });
  }

  @Override
  public PgxFuture<Void> destroyProperty(SessionContext ctx, PgxId graphId, PgxId propertyId, EntityType entityType) {
    return runVoid(() -> {
      StandInGraph g = state.graph(graphId);
      g.properties(entityType).values().removeIf(p -> p.id.equals(propertyId));
    });
  }

  @Override
  @Deprecated
  public PgxFuture<Void> destroyProperty(SessionContext ctx, PgxId graphId, PgxId propertyId, EntityType entityType,
      boolean isShared) {
    return destroyProperty(ctx, graphId, propertyId, entityType);
  }

  @Override
  public PgxFuture<VertexLabels> getVertexLabels(SessionContext ctx, PgxId graphId, Object vertexId) {
    // Callers pass the serialized vertex id in the last position.
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      Object key = requireVertex(g, vertexId);
      return new VertexLabels(g.id, key, g.vertexIdType, new LinkedHashSet<>(g.vertices.get(key)));
    });
  }

  @Override
  public PgxFuture<EdgeLabel> getEdgeLabel(SessionContext ctx, PgxId graphId, Object edgeId) {
    // Callers pass the serialized edge id in the last position.
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      StandInEdge e = requireEdge(g, edgeId);
      return new EdgeLabel(g.id, String.valueOf(e.id), g.edgeIdType, e.label);
    });
  }

  @Override
  public PgxFuture<Void> publishProperty(SessionContext ctx, PgxId graphId, PgxId propertyId, EntityType entityType) {
    return runVoid(() -> property(state.graph(graphId), propertyId).published = true);
  }

  @Override
  public PgxFuture<Boolean> isPropertyPublished(SessionContext ctx, PgxId graphId, PgxId propertyId,
      EntityType entityType) {
    return run(() -> property(state.graph(graphId), propertyId).published);
  }

  @Override
  public <T> PgxFuture<PropertyProxy<T>> getPropertyProxy(SessionContext ctx, PgxId graphId, PgxId propertyId,
      EntityType entityType, boolean isLabel) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      boolean label = propertyId.equals(g.vertexLabelsId) || propertyId.equals(g.edgeLabelId);
      return new StandInPropertyProxy<>(g, propertyId, label ? null : property(g, propertyId), entityType);
    });
  }

  /** A live view of a property's values; entries come in graph order, top and bottom k by value. */
  protected static class StandInPropertyProxy<T> implements PropertyProxy<T> {
    private final StandInGraph graph;
    private final PgxId propertyId;
    private final StandInProperty property;
    private final EntityType entityType;

    StandInPropertyProxy(StandInGraph graph, PgxId propertyId, StandInProperty property, EntityType entityType) {
      this.graph = graph;
      this.propertyId = propertyId;
      this.property = property;
      this.entityType = entityType;
    }

    @Override
    public String getId() {
      return propertyId.toString();
    }

    @Override
    public long size() {
      return entityType == EntityType.EDGE ? graph.edges.size() : graph.vertices.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValueFor(Object key) {
      Object k = entityType == EntityType.EDGE ? requireEdge(graph, key).id : requireVertex(graph, key);
      return (T) value(graph, propertyId, property, k);
    }

    @Override
    public Iterable<Map.Entry<Object, T>> getValues() {
      List<Map.Entry<Object, T>> entries = new ArrayList<>();
      for (Object k : keys(graph, entityType)) {
        entries.add(new AbstractMap.SimpleImmutableEntry<>(k, getValueFor(k)));
      }
      return entries;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Map.Entry<Object, T>> sorted(boolean descending) {
      List<Map.Entry<Object, T>> entries = (List<Map.Entry<Object, T>>) getValues();
      Comparator<Map.Entry<Object, T>> byValue = Comparator.comparing(e -> (Comparable) e.getValue(),
          Comparator.nullsFirst(Comparator.naturalOrder()));
      entries.sort(descending ? byValue.reversed() : byValue);
      return entries;
    }

    @Override
    public Iterable<Map.Entry<Object, T>> getTopKValues(int k) {
      List<Map.Entry<Object, T>> entries = sorted(true);
      return entries.subList(0, Math.min(k, entries.size()));
    }

    @Override
    public Iterable<Map.Entry<Object, T>> getBottomKValues(int k) {
      List<Map.Entry<Object, T>> entries = sorted(false);
      return entries.subList(0, Math.min(k, entries.size()));
    }

    @Override
    public IdType getKeyNodeEdgeValueType() {
      return entityType == EntityType.EDGE ? graph.edgeIdType : graph.vertexIdType;
    }

    @Override
    public PropertyType getPropertyType() {
      if (property == null) {
        return entityType == EntityType.EDGE ? PropertyType.STRING : PropertyType.RO_STRING_SET;
      }
      return property.type;
    }

    @Override
    public IdType getNodeEdgeValueType() {
      return valueIdType(graph, getPropertyType());
    }

    @Override
    public int getDimension() {
      return property == null ? 0 : property.dimension;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // paths and components
  // ---------------------------------------------------------------------------------------------

  /** A path as lists of vertex keys and edge keys, with the cost of each edge. */
  protected static class StandInPathProxy implements PathProxy {
    private final List<Object> nodes;
    private final List<Object> edges;
    private final List<Double> costs;

    StandInPathProxy(List<Object> nodes, List<Object> edges, List<Double> costs) {
      this.nodes = nodes;
      this.edges = edges;
      this.costs = costs;
    }

    @Override
    public boolean exists() {
      return !nodes.isEmpty();
    }

    @Override
    public List<Object> getNodes() {
      return nodes;
    }

    @Override
    public List<Object> getEdges() {
      return edges;
    }

    @Override
    public List<Double> getEdgeCosts() {
      return costs;
    }

    @Override
    public double getCost() {
      return exists() ? costs.stream().mapToDouble(Double::doubleValue).sum() : Double.POSITIVE_INFINITY;
    }

    @Override
    public int getPathLength() {
      return exists() ? edges.size() : -1;
    }
  }

  /**
   * Follows the parent and parent-edge properties back from the destination to the source; an edge
   * costs its cost property's value, or 1 without one.
   */
  protected PathProxy path(StandInGraph g, Object src, Object dst, PgxId costId, PgxId parentId,
      PgxId parentEdgeId) {
    StandInProperty parent = property(g, parentId);
    StandInProperty parentEdge = property(g, parentEdgeId);
    StandInProperty cost = costId == null ? null : property(g, costId);
    List<Object> nodes = new ArrayList<>();
    List<Object> edges = new ArrayList<>();
    List<Double> costs = new ArrayList<>();
    Object current = dst;
    nodes.add(current);
    while (!current.equals(src)) {
      Object previous = key(parent.values.get(current));
      Object edgeId = key(parentEdge.values.get(current));
      if (previous == null || edgeId == null || nodes.contains(previous)) {
        return new StandInPathProxy(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
      }
      nodes.add(0, previous);
      edges.add(0, edgeId);
      costs.add(0, cost == null ? 1.0 : ((Number) cost.get(edgeKey(edgeId))).doubleValue());
      current = previous;
    }
    return new StandInPathProxy(nodes, edges, costs);
  }

  @Override
  public PgxFuture<PathProxy> getPathProxy(SessionContext ctx, PgxId graphId, Object src, Object dst,
      PgxId costId, PgxId parentId, PgxId parentEdgeId) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      return path(g, requireVertex(g, src), requireVertex(g, dst), costId, parentId, parentEdgeId);
    });
  }

  @Override
  public PgxFuture<PathProxy> getPathProxy(SessionContext ctx, PgxId graphId, PgxId vertexSequenceId,
      PgxId edgeSequenceId) {
    // PgxGraph passes the ids of a vertex sequence and an edge sequence.
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      List<Object> nodes = new ArrayList<>(state.collection(vertexSequenceId).elements);
      List<Object> edges = new ArrayList<>(state.collection(edgeSequenceId).elements);
      List<Double> costs = new ArrayList<>();
      for (Object e : edges) {
        requireEdge(g, e);
        costs.add(1.0);
      }
      return new StandInPathProxy(nodes, edges, costs);
    });
  }

  @Override
  public PgxFuture<AllPathsProxy> getAllPathsProxy(SessionContext ctx, PgxId graphId, Object srcVertexId,
      PgxId costId, PgxId distanceId, PgxId parentId, PgxId parentEdgeId) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      Object src = requireVertex(g, srcVertexId);
      String id = generateName("all_paths");
      return new AllPathsProxy() {
        @Override
        public String getId() {
          return id;
        }

        @Override
        public PathProxy getPath(Object destination) {
          return path(g, src, requireVertex(g, destination), costId, parentId, parentEdgeId);
        }
      };
    });
  }

  /** The vertices whose component property holds the given component index. */
  protected List<Object> componentMembers(PgxId componentPropertyId, long component) {
    StandInGraph g = graphOfProperty(componentPropertyId);
    StandInProperty p = property(g, componentPropertyId);
    List<Object> members = new ArrayList<>();
    for (Object v : g.vertices.keySet()) {
      Object value = p.get(v);
      if (value instanceof Number && ((Number) value).longValue() == component) {
        members.add(v);
      }
    }
    return members;
  }

  protected StandInGraph graphOfProperty(PgxId propertyId) {
    for (StandInGraph g : state.graphs.values()) {
      if (g.findProperty(propertyId) != null) {
        return g;
      }
    }
    throw new IllegalArgumentException("property " + propertyId + " not found");
  }

  @Override
  public PgxFuture<ComponentsProxy> getComponentsProxy(SessionContext ctx, PgxId graphId, PgxId componentPropertyId,
      long numComponents) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      StandInProperty p = property(g, componentPropertyId);
      return new ComponentsProxy() {
        @Override
        public String getId() {
          return componentPropertyId.toString();
        }

        @Override
        public PgxId getComponentNamespace() {
          // Each component is addressed by this namespace (the component property) and its index.
          return componentPropertyId;
        }

        @Override
        public <ID> Iterator<VertexCollection<ID>> getVertexCollectionIterator(PgxGraph graph,
            Function<ID, PgxVertex<ID>> vertexProvider) {
          List<VertexCollection<ID>> components = new ArrayList<>();
          for (long i = 0; i < numComponents; i++) {
            components.add(new ComponentCollection<>(graph, componentPropertyId, i));
          }
          return components.iterator();
        }

        @Override
        public long size() {
          return numComponents;
        }

        @Override
        public PgxId getPropertyId() {
          return componentPropertyId;
        }

        @Override
        public long getComponentIdForNode(Object node) {
          return ((Number) p.get(requireVertex(g, node))).longValue();
        }
      };
    });
  }
}
