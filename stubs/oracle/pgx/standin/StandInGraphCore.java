/*
 * Stand-in for the graph analytics engine, not the engine: the graph layer of the in-memory Core
 * (sessions, graphs, properties, topology, mutations, collections, maps, scalars, permissions,
 * redaction, proxies). It applies graph builder and change-set uploads, and computes the graph
 * transformations in StandInGraphs. Filters are evaluated only for the expressions "true" and
 * "false" and for collection filters. StandInCore adds analyses, queries, frames and ML models.
 */
package oracle.pgx.standin;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.expansion.internal.GraphExpansionConfig;
import oracle.pgx.api.filter.EdgeFilter;
import oracle.pgx.api.filter.FilterType;
import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.filter.GraphFilterWithExpression;
import oracle.pgx.api.filter.internal.EdgeCollectionFilter;
import oracle.pgx.api.filter.internal.VertexCollectionFilter;
import oracle.pgx.api.internal.CollectionProxy;
import oracle.pgx.api.internal.CoreAuthApi;
import oracle.pgx.api.internal.CoreCollectionApi;
import oracle.pgx.api.internal.CoreGraphMutationsApi;
import oracle.pgx.api.internal.CoreGraphPersistenceApi;
import oracle.pgx.api.internal.CoreGraphPropertyApi;
import oracle.pgx.api.internal.CoreGraphTopologyApi;
import oracle.pgx.api.internal.CoreMapApi;
import oracle.pgx.api.internal.CoreProxyApi;
import oracle.pgx.api.internal.CoreRedactionApi;
import oracle.pgx.api.internal.CoreScalarApi;
import oracle.pgx.api.internal.CoreSessionApi;
import oracle.pgx.api.internal.EdgeChanges;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.MapProxy;
import oracle.pgx.api.internal.ScalarValue;
import oracle.pgx.api.internal.VertexChanges;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.mutations.EdgeStrategy;
import oracle.pgx.common.mutations.LabelMergingFunction;
import oracle.pgx.common.mutations.MergingFunction;
import oracle.pgx.common.mutations.MergingStrategy;
import oracle.pgx.common.mutations.MutationStrategy;
import oracle.pgx.common.mutations.PartitionizingStrategy;
import oracle.pgx.common.mutations.PickByEdgeId;
import oracle.pgx.common.mutations.PickByProperty;
import oracle.pgx.common.mutations.PickingStrategyFunction;
import oracle.pgx.common.pojo.CollectionInfo;
import oracle.pgx.common.pojo.MapInfo;
import oracle.pgx.common.types.ChangeType;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ChangeTrackingMap;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphBuilderConfig;
import oracle.pgx.config.IdGenerationStrategy;
import oracle.pgx.config.OnAddExistingElement;
import oracle.pgx.config.OnInvalidChange;
import oracle.pgx.config.OnRequiredConversion;

/**
 * Keeps sessions' collections, maps, scalars and pending builder uploads in the shared
 * StandInState and answers each Core call through run or runVoid. Graph builder and change-set
 * uploads wait under the builder's name until buildGraph or buildNewGraphSnapshot applies them:
 * vertex adds and changes first, then edges, then vertex removals. The transformations copy the
 * source graph and then register the copy as a new graph or write it back in place. Filters reach
 * only the expressions "true" and "false" and collection filters, unlike the engine, which
 * evaluates general filter expressions.
 */
public abstract class StandInGraphCore extends StandInElementCore implements CoreSessionApi,
    CoreGraphPersistenceApi, CoreGraphTopologyApi, CoreGraphPropertyApi, CoreCollectionApi, CoreMapApi,
    CoreScalarApi, CoreAuthApi, CoreRedactionApi, CoreGraphMutationsApi, CoreProxyApi {

  protected StandInGraphCore(StandInState state, String baseUrl) {
    super(state, baseUrl);
  }

  // ---------------------------------------------------------------------------------------------
  // collections
  // ---------------------------------------------------------------------------------------------

  protected static CollectionInfo info(StandInState.CollectionState c) {
    CollectionInfo info = new CollectionInfo(c.id, c.name, c.graphId);
    info.entityType = c.entityType;
    info.contentType = c.elementType;
    info.collectionType = c.collectionType;
    info.isMutable = c.mutable;
    return info;
  }

  protected StandInState.CollectionState newCollection(SessionContext ctx, String name, PgxId graphId,
      CollectionType type, EntityType entityType, PropertyType elementType) {
    StandInState.CollectionState c = new StandInState.CollectionState(name == null ? generateName("collection") : name,
        graphId, type, entityType, elementType);
    c.sessionId = sessionId(ctx);
    state.collections.put(c.id, c);
    return c;
  }

  /** An element as the collection keeps it: a vertex or edge key, or a value of the element type. */
  protected Object element(StandInState.CollectionState c, Object element) {
    if (c.graphId == null) {
      return coerce(element, c.elementType);
    }
    StandInGraph g = state.graph(c.graphId);
    return c.entityType == EntityType.EDGE ? (Object) edgeKey(element) : vertexKey(g, element);
  }

  @Override
  public PgxFuture<CollectionInfo> createCollection(SessionContext ctx, PgxId graphId, CollectionType collectionType,
      EntityType entityType, String name) {
    return run(() -> info(newCollection(ctx, name, state.graph(graphId).id, collectionType, entityType, null)));
  }

  @Override
  public PgxFuture<CollectionInfo> createCollection(SessionContext ctx, CollectionType collectionType,
      PropertyType elementType, String name) {
    return run(() -> info(newCollection(ctx, name, null, collectionType, null, elementType)));
  }

  /**
   * The keys a filter selects: all or none for the expressions "true" and "false", the members of a
   * collection for a collection filter; the stand-in evaluates no other filter.
   */
  protected List<Object> select(StandInGraph g, GraphFilter filter, EntityType type) {
    Collection<Object> all = keys(g, type);
    if (filter instanceof VertexCollectionFilter || filter instanceof EdgeCollectionFilter) {
      PgxId id = filter instanceof VertexCollectionFilter ? ((VertexCollectionFilter) filter).getCollectionId()
          : ((EdgeCollectionFilter) filter).getCollectionId();
      return new ArrayList<>(state.collection(id).elements);
    }
    if (filter instanceof GraphFilterWithExpression) {
      String expression = ((GraphFilterWithExpression) filter).getFilterExpression();
      if ("true".equals(expression.trim())) {
        return new ArrayList<>(all);
      }
      if ("false".equals(expression.trim())) {
        return new ArrayList<>();
      }
    }
    throw new UnsupportedOperationException("the engine stand-in evaluates only the filter expressions "
        + "'true' and 'false' and collection filters, not " + filter);
  }

  protected static EntityType filterEntityType(GraphFilter filter) {
    return filter instanceof EdgeFilter || filter.getType() == FilterType.EDGE ? EntityType.EDGE : EntityType.VERTEX;
  }

  @Override
  public PgxFuture<CollectionInfo> createCollectionFromFilter(SessionContext ctx, PgxId graphId,
      CollectionType collectionType, GraphFilter filter, String name) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      EntityType type = filterEntityType(filter);
      StandInState.CollectionState c = newCollection(ctx, name, g.id, collectionType, type, null);
      select(g, filter, type).forEach(c::add);
      return info(c);
    });
  }

  private CollectionInfo copyCollection(SessionContext ctx, PgxId sourceId, String name) {
    StandInState.CollectionState source = state.collection(sourceId);
    StandInState.CollectionState copy = newCollection(ctx, name, source.graphId, source.collectionType,
        source.entityType, source.elementType);
    copy.elements.addAll(source.elements);
    return info(copy);
  }

  @Override
  public PgxFuture<CollectionInfo> cloneCollection(SessionContext ctx, PgxId sourceId, String name) {
    return run(() -> copyCollection(ctx, sourceId, name));
  }

  @Override
  public PgxFuture<CollectionInfo> toMutableCollection(SessionContext ctx, PgxId sourceId, String name) {
    return run(() -> copyCollection(ctx, sourceId, name));
  }

  @Override
  public PgxFuture<Boolean> isCollectionMutable(SessionContext ctx, PgxId collectionId) {
    return run(() -> state.collection(collectionId).mutable);
  }

  @Override
  public <E> PgxFuture<PgxId> addAllToCollection(SessionContext ctx, PgxId collectionId, Collection<E> elements) {
    return run(() -> {
      StandInState.CollectionState c = state.collection(collectionId);
      for (E e : elements) {
        c.add(element(c, e));
      }
      return c.id;
    });
  }

  @Override
  public <E> PgxFuture<PgxId> removeAllFromCollection(SessionContext ctx, PgxId collectionId,
      Collection<E> elements) {
    return run(() -> {
      StandInState.CollectionState c = state.collection(collectionId);
      for (E e : elements) {
        c.elements.remove(element(c, e));
      }
      return c.id;
    });
  }

  @Override
  public PgxFuture<PgxId> clearCollection(SessionContext ctx, PgxId collectionId) {
    return run(() -> {
      StandInState.CollectionState c = state.collection(collectionId);
      c.elements.clear();
      return c.id;
    });
  }

  @Override
  public PgxFuture<Void> destroyCollection(SessionContext ctx, PgxId id) {
    return runVoid(() -> state.collections.remove(id));
  }

  @Override
  @Deprecated
  public PgxFuture<Void> destroyCollection(SessionContext ctx, PgxId id, boolean allowDestroyingSnapshotOriginals) {
    return destroyCollection(ctx, id);
  }

  @Override
  public PgxFuture<Void> destroyWrappedCollection(SessionContext ctx, PgxId wrappedCollectionId) {
    // A component collection is a view on the component property; there is nothing to free.
    return PgxFuture.completedFuture(null);
  }

  @Override
  @Deprecated
  public PgxFuture<Void> destroyWrappedCollection(SessionContext ctx, PgxId wrappedCollectionId,
      boolean allowDestroyingSnapshotOriginals) {
    return destroyWrappedCollection(ctx, wrappedCollectionId);
  }

  /** A live view of a list of elements. */
  protected static CollectionProxy collectionProxy(String id, CollectionType type, PropertyType elementType,
      Supplier<List<Object>> elements) {
    return new CollectionProxy() {
      @Override
      public String getId() {
        return id;
      }

      @Override
      public int size() {
        return elements.get().size();
      }

      @Override
      public CollectionType getType() {
        return type;
      }

      @Override
      public PropertyType getElementType() {
        return elementType;
      }

      @Override
      public boolean containsWrappedElement() {
        return false;
      }

      @Override
      public Iterator<Object> iterator() {
        return new ArrayList<>(elements.get()).iterator();
      }
    };
  }

  @Override
  public PgxFuture<CollectionProxy> getCollectionProxy(SessionContext ctx, PgxId collectionId) {
    return run(() -> {
      StandInState.CollectionState c = state.collection(collectionId);
      PropertyType elementType = c.elementType != null ? c.elementType : c.entityType.toPropertyType();
      return collectionProxy(c.id.toString(), c.collectionType, elementType, () -> c.elements);
    });
  }

  @Override
  public PgxFuture<CollectionProxy> getComponentCollectionProxy(SessionContext ctx, PgxId componentNamespace,
      long componentId) {
    // ComponentCollection passes the component namespace (the component property) as first id.
    return run(() -> collectionProxy(componentNamespace + "_" + componentId, CollectionType.SET, PropertyType.VERTEX,
        () -> componentMembers(componentNamespace, componentId)));
  }

  @Override
  public PgxFuture<CollectionInfo> createCollectionFromComponent(SessionContext ctx, PgxId componentNamespace,
      long componentId, String name) {
    return run(() -> {
      StandInGraph g = graphOfProperty(componentNamespace);
      StandInState.CollectionState c = newCollection(ctx, name, g.id, CollectionType.SET, EntityType.VERTEX, null);
      componentMembers(componentNamespace, componentId).forEach(c::add);
      return info(c);
    });
  }

  @Override
  public <ID> PgxFuture<Boolean> containsElement(SessionContext ctx, PgxId collectionId, ID element) {
    return run(() -> {
      StandInState.CollectionState c = state.collection(collectionId);
      return c.elements.contains(element(c, element));
    });
  }

  @Override
  public <E> PgxFuture<Boolean> containsElementWrappedCollection(SessionContext ctx, PgxId componentNamespace,
      long index, E element) {
    return run(() -> {
      StandInGraph g = graphOfProperty(componentNamespace);
      return componentMembers(componentNamespace, index).contains(vertexKey(g, element));
    });
  }

  @Override
  public PgxFuture<Collection<CollectionInfo>> getCollections(SessionContext ctx, PgxId graphId) {
    return run(() -> {
      List<CollectionInfo> result = new ArrayList<>();
      for (StandInState.CollectionState c : state.collections.values()) {
        if (graphId.equals(c.graphId)) {
          result.add(info(c));
        }
      }
      return result;
    });
  }

  @Override
  public PgxFuture<CollectionInfo> getCollection(SessionContext ctx, PgxId collectionId) {
    return run(() -> info(state.collection(collectionId)));
  }

  // ---------------------------------------------------------------------------------------------
  // maps
  // ---------------------------------------------------------------------------------------------

  private StandInState.PgxMapState newMap(SessionContext ctx, PgxId graphId, PropertyType keyType,
      PropertyType valueType, String name) {
    String mapName = name == null ? generateName("map") : name;
    if (state.maps.containsKey(mapName)) {
      throw new IllegalArgumentException("map " + mapName + " already exists");
    }
    StandInState.PgxMapState map = new StandInState.PgxMapState(mapName, graphId, keyType, valueType);
    map.sessionId = sessionId(ctx);
    state.maps.put(mapName, map);
    return map;
  }

  /** A key or value as a map keeps it: vertex keys of the map's graph, edge keys, or typed values. */
  private Object mapValue(StandInState.PgxMapState map, PropertyType type, Object value) {
    if (type == PropertyType.VERTEX && map.graphId != null) {
      return vertexKey(state.graph(map.graphId), value);
    }
    return coerce(value, type);
  }

  @Override
  public PgxFuture<Self> createMap(SessionContext ctx, PgxId graphId, PropertyType keyType, PropertyType valueType,
      String name) {
    return run(() -> new Self(newMap(ctx, state.graph(graphId).id, keyType, valueType, name).name));
  }

  @Override
  public PgxFuture<MapInfo> createMap(SessionContext ctx, PropertyType keyType, PropertyType valueType,
      String name) {
    return run(() -> {
      StandInState.PgxMapState map = newMap(ctx, null, keyType, valueType, name);
      MapInfo info = new MapInfo(map.name, null);
      info.keyType = keyType;
      info.valueType = valueType;
      return info;
    });
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public PgxFuture<Void> extractTopKFromMap(SessionContext ctx, String mapName, PgxId vertexSetId, int topK) {
    // VertexSet passes the map's name and the id of the vertex set to fill.
    return runVoid(() -> {
      StandInState.PgxMapState map = state.map(mapName);
      StandInState.CollectionState set = state.collection(vertexSetId);
      List<Map.Entry<Object, Object>> entries = new ArrayList<>(map.entries.entrySet());
      entries.sort((a, b) -> ((Comparable) b.getValue()).compareTo(a.getValue()));
      for (int i = 0; i < Math.min(topK, entries.size()); i++) {
        set.add(element(set, entries.get(i).getKey()));
      }
    });
  }

  @Override
  public PgxFuture<Boolean> removeMapEntry(SessionContext ctx, String mapName, Object key) {
    return run(() -> {
      StandInState.PgxMapState map = state.map(mapName);
      return map.entries.remove(mapValue(map, map.keyType, key)) != null;
    });
  }

  @Override
  public PgxFuture<Object> setMapEntry(SessionContext ctx, String mapName, Object key, Object value) {
    return run(() -> {
      StandInState.PgxMapState map = state.map(mapName);
      return map.entries.put(mapValue(map, map.keyType, key), mapValue(map, map.valueType, value));
    });
  }

  @Override
  public PgxFuture<Void> destroyMap(SessionContext ctx, String mapName) {
    return runVoid(() -> state.maps.remove(mapName));
  }

  @Override
  @Deprecated
  public PgxFuture<Void> destroyMap(SessionContext ctx, String mapName, boolean isShared) {
    return destroyMap(ctx, mapName);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <K, V> PgxFuture<MapProxy<K, V>> getMapProxy(SessionContext ctx, String mapName) {
    return run(() -> {
      StandInState.PgxMapState map = state.map(mapName);
      IdType keyIdType = map.graphId == null ? null : valueIdType(state.graph(map.graphId), map.keyType);
      IdType valueIdType = map.graphId == null ? null : valueIdType(state.graph(map.graphId), map.valueType);
      return new MapProxy<K, V>() {
        @Override
        public String getId() {
          return map.name;
        }

        @Override
        public int size() {
          return map.entries.size();
        }

        @Override
        public V get(K key) {
          return (V) map.entries.get(mapValue(map, map.keyType, key));
        }

        @Override
        public boolean containsKey(K key) {
          return map.entries.containsKey(mapValue(map, map.keyType, key));
        }

        @Override
        public Iterable<Map.Entry<K, V>> entries() {
          List<Map.Entry<K, V>> entries = new ArrayList<>();
          map.entries.forEach((k, v) -> entries.add(new AbstractMap.SimpleImmutableEntry<>((K) k, (V) v)));
          return entries;
        }

        @Override
        public Iterable<K> keys() {
          return new ArrayList<>((Set<K>) map.entries.keySet());
        }

        @Override
        public PropertyType getKeyType() {
          return map.keyType;
        }

        @Override
        public IdType getKeyNodeEdgeValueType() {
          return keyIdType;
        }

        @Override
        public PropertyType getValueType() {
          return map.valueType;
        }

        @Override
        public IdType getValueNodeEdgeValueType() {
          return valueIdType;
        }

        @Override
        public String getMapName() {
          return map.name;
        }
      };
    });
  }

  // ---------------------------------------------------------------------------------------------
  // scalars
  // ---------------------------------------------------------------------------------------------

  @Override
  public PgxFuture<Self> createScalar(SessionContext ctx, PgxId graphId, PropertyType type, int dimension,
      String name) {
    return run(() -> {
      String scalarName = name == null ? generateName("scalar") : name;
      if (state.scalars.containsKey(scalarName)) {
        throw new IllegalArgumentException("scalar " + scalarName + " already exists");
      }
      StandInState.ScalarState scalar = new StandInState.ScalarState(scalarName, state.graph(graphId).id, type,
          dimension);
      scalar.sessionId = sessionId(ctx);
      state.scalars.put(scalarName, scalar);
      return new Self(scalarName);
    });
  }

  @Override
  public <V> PgxFuture<Void> setScalarValue(SessionContext ctx, String scalarName, V value) {
    return runVoid(() -> {
      StandInState.ScalarState scalar = state.scalar(scalarName);
      scalar.value = scalar.type == PropertyType.VERTEX ? vertexKey(state.graph(scalar.graphId), value)
          : coerce(value, scalar.type);
    });
  }

  @Override
  @SuppressWarnings("unchecked")
  public <V> PgxFuture<ScalarValue<V>> getScalarValue(SessionContext ctx, String scalarName) {
    return run(() -> {
      StandInState.ScalarState scalar = state.scalar(scalarName);
      return new ScalarValue<>(scalar.name, scalar.type, valueIdType(state.graph(scalar.graphId), scalar.type),
          (V) scalar.value, scalar.dimension > 0);
    });
  }

  @Override
  public PgxFuture<Void> destroyScalar(SessionContext ctx, String scalarName) {
    return runVoid(() -> state.scalars.remove(scalarName));
  }

  @Override
  @Deprecated
  public PgxFuture<Void> destroyScalar(SessionContext ctx, String scalarName, boolean isShared) {
    return destroyScalar(ctx, scalarName);
  }

  // ---------------------------------------------------------------------------------------------
  // graph builder and change sets
  // ---------------------------------------------------------------------------------------------

  /** One upload of a graph builder or change set, kept under the builder's name until it is built. */
  protected static class Upload {
    final List<? extends ChangeTrackingMap.ChangeSetEntry<?, VertexChanges>> vertexChanges;
    final List<ChangeTrackingMap.ChangeSetEntry<Object, EdgeChanges>> edgeChanges;
    final OnAddExistingElement onAddExistingVertex;
    final OnAddExistingElement onAddExistingEdge;
    final OnInvalidChange onInvalidChange;
    final IdGenerationStrategy edgeIdGeneration;

    Upload(List<? extends ChangeTrackingMap.ChangeSetEntry<?, VertexChanges>> vertexChanges,
        List<ChangeTrackingMap.ChangeSetEntry<Object, EdgeChanges>> edgeChanges,
        OnAddExistingElement onAddExistingVertex, OnAddExistingElement onAddExistingEdge,
        OnInvalidChange onInvalidChange, IdGenerationStrategy edgeIdGeneration) {
      this.vertexChanges = vertexChanges;
      this.edgeChanges = edgeChanges;
      this.onAddExistingVertex = onAddExistingVertex;
      this.onAddExistingEdge = onAddExistingEdge;
      this.onInvalidChange = onInvalidChange;
      this.edgeIdGeneration = edgeIdGeneration;
    }
  }

  /**
   * The vertex id generation strategy and the required-conversion policy are ignored, so applied
   * vertices always keep the keys the client sent, whereas the engine can generate vertex ids.
   */
  @Override
  public <VID> PgxFuture<Void> addChanges(SessionContext ctx, String builderName,
      List<ChangeTrackingMap.ChangeSetEntry<VID, VertexChanges>> vertexChanges,
      List<ChangeTrackingMap.ChangeSetEntry<Object, EdgeChanges>> edgeChanges, PgxId oldGraphId,
      OnAddExistingElement onAddExistingVertex, OnAddExistingElement onAddExistingEdge,
      OnInvalidChange onInvalidChange, OnRequiredConversion onRequiredConversion,
      IdGenerationStrategy vertexIdGenerationStrategy, IdGenerationStrategy edgeIdGenerationStrategy) {
    // Callers pass the graph builder's random name first; the changes are kept under it.
    return runVoid(() -> state.pendingChanges.computeIfAbsent(builderName, k -> new ArrayList<>())
        .add(new Upload(vertexChanges, edgeChanges, onAddExistingVertex, onAddExistingEdge, onInvalidChange,
            edgeIdGenerationStrategy)));
  }

  /** Refuses an invalid change under the ERROR policy; other policies skip it. */
  private static boolean invalid(OnInvalidChange policy, String message) {
    if (policy == null || policy == OnInvalidChange.ERROR) {
      throw new IllegalArgumentException(message);
    }
    return false;
  }

  /** An element added that exists already: refused under ERROR, else the add is dropped. */
  private static void addExisting(OnAddExistingElement policy, String what) {
    if (policy == null || policy == OnAddExistingElement.ERROR) {
      throw new IllegalArgumentException(what + " already exists");
    }
  }

  private static StandInProperty builderProperty(StandInGraph g, EntityType type, String name,
      Map<String, PropertyType> types) {
    return g.properties(type).computeIfAbsent(name, n -> new StandInProperty(StandInState.newId(), n, type,
        types.get(n), 0, false));
  }

  private static void setValues(StandInGraph g, EntityType type, Object key, Map<String, Object> updates,
      Map<String, PropertyType> types) {
    updates.forEach((name, value) -> {
      StandInProperty p = builderProperty(g, type, name, types);
      p.values.put(key, coerce(value, p.type));
    });
  }

  /** Applies the uploads kept under a builder name to a graph. */
  protected void apply(StandInGraph g, String builderName, Map<String, PropertyType> vertexTypes,
      Map<String, PropertyType> edgeTypes) {
    List<Object> uploads = state.pendingChanges.remove(builderName);
    vertexTypes.keySet().forEach(n -> builderProperty(g, EntityType.VERTEX, n, vertexTypes));
    edgeTypes.keySet().forEach(n -> builderProperty(g, EntityType.EDGE, n, edgeTypes));
    if (uploads == null) {
      return;
    }
    // Vertices are added and changed first, then edges, then vertices removed, so an edge can join a new
    // vertex and an edge removed by the client is gone before its endpoint is.
    for (Object o : uploads) {
      Upload upload = (Upload) o;
      for (ChangeTrackingMap.ChangeSetEntry<?, VertexChanges> entry : upload.vertexChanges) {
        if (entry.getChangeType() != ChangeType.REMOVE) {
          applyVertex(g, upload, entry.getChangeType(), vertexKey(g, entry.getKey()), entry.getValue(), vertexTypes);
        }
      }
      for (ChangeTrackingMap.ChangeSetEntry<Object, EdgeChanges> entry : upload.edgeChanges) {
        applyEdge(g, upload, entry.getChangeType(), entry.getKey(), entry.getValue(), edgeTypes);
      }
      for (ChangeTrackingMap.ChangeSetEntry<?, VertexChanges> entry : upload.vertexChanges) {
        if (entry.getChangeType() == ChangeType.REMOVE) {
          applyVertex(g, upload, entry.getChangeType(), vertexKey(g, entry.getKey()), entry.getValue(), vertexTypes);
        }
      }
    }
    g.hasVertexLabels |= g.vertices.values().stream().anyMatch(l -> !l.isEmpty());
    g.hasEdgeLabel |= g.edges.values().stream().anyMatch(e -> e.label != null);
  }

  private void applyVertex(StandInGraph g, Upload upload, ChangeType type, Object key, VertexChanges changes,
      Map<String, PropertyType> types) {
    boolean exists = g.vertices.containsKey(key);
    if (type == ChangeType.REMOVE) {
      if (exists || invalid(upload.onInvalidChange, "vertex " + key + " to remove does not exist")) {
        g.removeVertex(key);
      }
      return;
    }
    if (type == ChangeType.ADD && exists) {
      addExisting(upload.onAddExistingVertex, "vertex " + key);
      return;
    }
    if (type == ChangeType.MODIFY && !exists
        && !invalid(upload.onInvalidChange, "vertex " + key + " to update does not exist")) {
      return;
    }
    g.addVertex(key, Collections.emptyList());
    if (changes != null) {
      for (ChangeTrackingMap.ChangeSetEntry<String, String> label : changes.getLabelChanges()) {
        if (label.getChangeType() == ChangeType.REMOVE) {
          g.vertices.get(key).remove(label.getKey());
        } else {
          g.vertices.get(key).add(label.getKey());
        }
      }
      setValues(g, EntityType.VERTEX, key, changes.getPropertyUpdates(), types);
    }
  }

  private void applyEdge(StandInGraph g, Upload upload, ChangeType type, Object id, EdgeChanges changes,
      Map<String, PropertyType> types) {
    // Added edges get new ids when the engine generates them; the client's ids then only key the changes.
    boolean generated = type == ChangeType.ADD && upload.edgeIdGeneration == IdGenerationStrategy.AUTO_GENERATED;
    Long key = id == null || generated ? null : edgeKey(id);
    boolean exists = key != null && g.edges.containsKey(key);
    if (type == ChangeType.REMOVE) {
      if (exists || invalid(upload.onInvalidChange, "edge " + key + " to remove does not exist")) {
        g.removeEdge(key);
      }
      return;
    }
    if (type == ChangeType.ADD) {
      if (exists) {
        addExisting(upload.onAddExistingEdge, "edge " + key);
        return;
      } else {
        Object src = vertexKey(g, changes.getSrcId());
        Object dst = vertexKey(g, changes.getDstId());
        if (!g.vertices.containsKey(src) || !g.vertices.containsKey(dst)) {
          invalid(upload.onInvalidChange, "edge " + key + " connects a vertex that does not exist");
          return;
        }
        if (key == null) {
          key = g.nextEdgeId();
        }
        g.addEdge(new StandInEdge(key, src, dst, null));
      }
    } else if (!exists) {
      invalid(upload.onInvalidChange, "edge " + key + " to update does not exist");
      return;
    }
    if (changes.getLabelChange() != null) {
      g.edges.get(key).label = changes.getLabelChange();
    }
    setValues(g, EntityType.EDGE, key, changes.getPropertyUpdates(), types);
  }

  @Override
  public PgxFuture<Graph> buildGraph(SessionContext ctx, PgxId oldGraphId, String builderName, IdType vertexIdType,
      Map<String, PropertyType> vertexTypes, Map<String, PropertyType> edgeTypes, String newGraphName,
      GraphBuilderConfig builderConfig, String dataSourceVersion) {
    // GraphBuilderImpl passes the new graph's name as "format" and the data source version as "graphName";
    // a change set passes its graph, which the new graph starts from.
    return run(() -> {
      StandInGraph g = oldGraphId == null ? new StandInGraph(StandInState.newId(), null, vertexIdType)
          : StandInGraphs.copy(state.graph(oldGraphId), StandInState.newId());
      g.dataSourceVersion = dataSourceVersion;
      apply(g, builderName, vertexTypes, edgeTypes);
      return transformed(ctx, g, g, false, newGraphName);
    });
  }

  @Override
  public PgxFuture<Graph> buildNewGraphSnapshot(SessionContext ctx, PgxId graphId, String builderName,
      IdType vertexIdType, Map<String, PropertyType> vertexTypes, Map<String, PropertyType> edgeTypes,
      GraphBuilderConfig builderConfig, String dataSourceVersion) {
    return run(() -> {
      StandInGraph old = state.graph(graphId);
      StandInGraph snapshot = StandInGraphs.copy(old.latest(), StandInState.newId());
      snapshot.creationTimestamp = System.currentTimeMillis();
      snapshot.creationRequestTimestamp = snapshot.creationTimestamp;
      snapshot.dataSourceVersion = dataSourceVersion;
      apply(snapshot, builderName, vertexTypes, edgeTypes);
      return toGraph(addSnapshot(old, snapshot));
    });
  }

  // ---------------------------------------------------------------------------------------------
  // transformations
  // ---------------------------------------------------------------------------------------------

  /** A transformed copy as a new graph of the session, or written back into the graph in place. */
  protected Graph transformed(SessionContext ctx, StandInGraph source, StandInGraph result, boolean inPlace,
      String name) {
    if (inPlace) {
      return toGraph(StandInGraphs.replaceContents(source, result));
    }
    result.creationTimestamp = System.currentTimeMillis();
    result.creationRequestTimestamp = result.creationTimestamp;
    result.transientFlag = true;
    result.config = null;
    return toGraph(register(ctx, result, name));
  }

  private StandInGraph copy(PgxId graphId, Collection<PgxId> vertexProps, Collection<PgxId> edgeProps) {
    return StandInGraphs.copy(state.graph(graphId), StandInState.newId(), vertexProps, edgeProps);
  }

  private Graph mutate(SessionContext ctx, PgxId graphId, MutationStrategy strategy,
      UnaryOperator<StandInGraph> operation) {
    StandInGraph result = operation.apply(copy(graphId, strategy.getVertexPropIds(), strategy.getEdgePropIds()));
    Map<String, String> labels = strategy.getEdgeLabelMapping();
    if (labels != null) {
      result.edges.values().forEach(e -> e.label = labels.getOrDefault(e.label, e.label));
    }
    EdgeStrategy edges = strategy.getEdgeStrategy();
    boolean keepMultiEdges = edges == null || edges.getStrategyType() == EdgeStrategy.StrategyType.KEEP_ALL;
    StandInGraphs.simplify(result, keepMultiEdges, edges != null && edges.isNoSelfEdges(),
        strategy.isNoTrivialVertices(), group -> keptEdge(result, strategy.getEdgePropIds(), edges, group));
    return transformed(ctx, state.graph(graphId), result, strategy.isInPlace(), strategy.getNewGraphName());
  }

  /** The edge with the least or greatest key (nulls last), or the first edge when none has a key. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static StandInEdge pick(List<StandInEdge> group, Function<StandInEdge, Object> key, boolean max) {
    StandInEdge best = group.get(0);
    for (StandInEdge e : group) {
      Comparable value = (Comparable) key.apply(e);
      Object bestValue = key.apply(best);
      if (value != null && (bestValue == null || (max ? 1 : -1) * value.compareTo(bestValue) > 0)) {
        best = e;
      }
    }
    return best;
  }

  /**
   * The edge a group of multi-edges becomes: picked by edge id, by a kept edge property (by its index
   * among the kept ones in the strategy's order, null ids keeping all, -1 for the label) or the first
   * one; when merging, the first edge takes the minimum or maximum of each kept property (functions in
   * the same order) and of the labels.
   */
  private static StandInEdge keptEdge(StandInGraph g, Collection<PgxId> keptIds, EdgeStrategy strategy,
      List<StandInEdge> group) {
    List<StandInProperty> kept = keptIds == null ? new ArrayList<>(g.edgeProperties.values())
        : keptIds.stream().map(g::findProperty).toList();
    if (strategy instanceof PickByEdgeId) {
      PickingStrategyFunction function = ((PickByEdgeId) strategy).getPickingStrategyFunction();
      return pick(group, e -> e.id, function == PickingStrategyFunction.MAX);
    }
    if (strategy instanceof PickByProperty) {
      PickByProperty byProperty = (PickByProperty) strategy;
      int index = byProperty.getEdgePropertyIndex();
      Function<StandInEdge, Object> key = index < 0 ? e -> e.label : e -> kept.get(index).get(e.id);
      return pick(group, key, byProperty.getPickingStrategyFunction() == PickingStrategyFunction.MAX);
    }
    StandInEdge first = group.get(0);
    if (strategy instanceof MergingStrategy) {
      MergingStrategy merging = (MergingStrategy) strategy;
      MergingFunction[] functions = merging.getMergingStrategies();
      for (int i = 0; i < kept.size() && i < functions.length; i++) {
        StandInProperty p = kept.get(i);
        p.values.put(first.id, p.get(pick(group, e -> p.get(e.id), functions[i] == MergingFunction.MAX).id));
      }
      first.label = pick(group, e -> e.label, merging.getLabelMergingStrategy() == LabelMergingFunction.MAX).label;
    }
    return first;
  }

  @Override
  public PgxFuture<Graph> sortByDegree(SessionContext ctx, PgxId graphId, Collection<PgxId> vertexProps,
      Collection<PgxId> edgeProps, boolean ascending, boolean useOutDegree, boolean inPlace, String name) {
    return run(() -> transformed(ctx, state.graph(graphId),
        StandInGraphs.sortByDegree(copy(graphId, vertexProps, edgeProps), ascending, useOutDegree), inPlace, name));
  }

  @Override
  public PgxFuture<Graph> createUndirectedGraph(SessionContext ctx, PgxId graphId, MutationStrategy strategy) {
    return run(() -> mutate(ctx, graphId, strategy, g -> {
      g.directed = false;
      return g;
    }));
  }

  /**
   * Always completes exceptionally, whereas the engine builds a partitioned graph with several
   * vertex and edge tables.
   */
  @Override
  public PgxFuture<Graph> createPartitionedGraph(SessionContext ctx, PgxId graphId, PartitionizingStrategy strategy) {
    return PgxFuture.exceptionallyCompletedFuture(new UnsupportedOperationException(
        "the engine stand-in holds graphs with one vertex and one edge table and does not partition them"));
  }

  @Override
  public PgxFuture<Graph> createTransposedGraph(SessionContext ctx, PgxId graphId, MutationStrategy strategy) {
    return run(() -> mutate(ctx, graphId, strategy, StandInGraphs::transpose));
  }

  @Override
  public PgxFuture<Graph> simplifyGraph(SessionContext ctx, PgxId graphId, MutationStrategy strategy) {
    return run(() -> mutate(ctx, graphId, strategy, g -> g));
  }

  /** Keeps the edges from the left set to the right set and marks the left vertices in a new first property. */
  private Graph bipartite(SessionContext ctx, PgxId graphId, Collection<PgxId> vertexProps,
      Collection<PgxId> edgeProps, Set<Object> left, String name, String isLeftName, boolean inPlace) {
    StandInGraph g = copy(graphId, vertexProps, edgeProps);
    for (StandInEdge e : new ArrayList<>(g.edges.values())) {
      if (!left.contains(e.src) || left.contains(e.dst)) {
        g.removeEdge(e.id);
      }
    }
    StandInProperty isLeft = new StandInProperty(StandInState.newId(),
        isLeftName == null ? "is_left" : isLeftName, EntityType.VERTEX, PropertyType.BOOLEAN, 0, true);
    g.vertices.keySet().forEach(v -> isLeft.values.put(v, left.contains(v)));
    // BipartiteGraph takes the first vertex property of the result as the is-left property.
    Map<String, StandInProperty> others = new LinkedHashMap<>(g.vertexProperties);
    others.remove(isLeft.name);
    g.vertexProperties.clear();
    g.vertexProperties.put(isLeft.name, isLeft);
    g.vertexProperties.putAll(others);
    return transformed(ctx, state.graph(graphId), g, inPlace, name);
  }

  @Override
  public PgxFuture<Graph> createBipartiteSubgraphFromLeftSet(SessionContext ctx, PgxId graphId,
      Collection<PgxId> vertexProps, Collection<PgxId> edgeProps, PgxId leftSetId, String name, String isLeftName) {
    // PgxGraph passes vertex and edge property ids, the left set's id, the new name and the is-left property name.
    return run(() -> bipartite(ctx, graphId, vertexProps, edgeProps,
        new HashSet<>(state.collection(leftSetId).elements), name, isLeftName, false));
  }

  @Override
  public PgxFuture<Graph> createBipartiteSubgraphFromInDegree(SessionContext ctx, PgxId graphId,
      Collection<PgxId> vertexProps, Collection<PgxId> edgeProps, String name, String isLeftName, boolean inPlace) {
    // PgxGraph passes vertex and edge property ids, the new name, the is-left property name and in-place.
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      Set<Object> left = new HashSet<>();
      for (Object v : g.vertices.keySet()) {
        if (g.edgesOf(v, false, true).isEmpty()) {
          left.add(v);
        }
      }
      return bipartite(ctx, graphId, vertexProps, edgeProps, left, name, isLeftName, inPlace);
    });
  }

  @Override
  public PgxFuture<Graph> createSubgraphFromFilter(SessionContext ctx, PgxId graphId, Collection<PgxId> vertexProps,
      Collection<PgxId> edgeProps, GraphFilter filter, String name) {
    return run(() -> {
      StandInGraph g = copy(graphId, vertexProps, edgeProps);
      if (filterEntityType(filter) == EntityType.EDGE) {
        List<Long> edges = new ArrayList<>();
        select(g, filter, EntityType.EDGE).forEach(e -> edges.add(edgeKey(e)));
        StandInGraphs.subgraph(g, new ArrayList<>(), edges);
      } else {
        StandInGraphs.subgraph(g, select(g, filter, EntityType.VERTEX), null);
      }
      return transformed(ctx, state.graph(graphId), g, false, name);
    });
  }

  @Override
  public PgxFuture<Graph> cloneGraph(SessionContext ctx, PgxId graphId, Collection<PgxId> vertexProps,
      Collection<PgxId> edgeProps, String name) {
    return run(() -> transformed(ctx, state.graph(graphId), copy(graphId, vertexProps, edgeProps), false, name));
  }

  @Override
  public PgxFuture<Graph> createSparsifiedSubgraph(SessionContext ctx, PgxId graphId, Collection<PgxId> vertexProps,
      Collection<PgxId> edgeProps, double edgeSelectionPercent, String name) {
    return run(() -> transformed(ctx, state.graph(graphId),
        StandInGraphs.sparsify(copy(graphId, vertexProps, edgeProps), edgeSelectionPercent), false, name));
  }

  /**
   * The stand-in's graphs have one vertex provider "V" and one edge provider "E": removing "E"
   * drops the edges, removing "V" drops the vertices (with their edges only when removals cascade);
   * then added providers join them (see StandInFiles.addProvider), vertex providers first.
   */
  private StandInGraph alter(StandInGraph source, boolean cascade, Map<String, EntityProviderConfig> addedVertex,
      Map<String, EntityProviderConfig> addedEdge, Map<String, EntityProviderConfig> addedEmptyVertex,
      Map<String, EntityProviderConfig> addedEmptyEdge, Set<String> removedVertex, Set<String> removedEdge,
      String dataSourceVersion) throws IOException {
    StandInGraph g = StandInGraphs.copy(source, StandInState.newId());
    for (String name : removedEdge) {
      if (!"E".equals(name)) {
        throw new IllegalArgumentException("edge provider " + name + " does not exist");
      }
      new ArrayList<>(g.edges.keySet()).forEach(g::removeEdge);
    }
    for (String name : removedVertex) {
      if (!"V".equals(name)) {
        throw new IllegalArgumentException("vertex provider " + name + " does not exist");
      }
      if (!cascade && !g.edges.isEmpty()) {
        throw new IllegalStateException("vertex provider V is used by edge provider E; cascade the removal");
      }
      new ArrayList<>(g.vertices.keySet()).forEach(g::removeVertex);
    }
    for (EntityProviderConfig p : addedEmptyVertex.values()) {
      StandInFiles.addProvider(g, p, EntityType.VERTEX, true);
    }
    for (EntityProviderConfig p : addedVertex.values()) {
      StandInFiles.addProvider(g, p, EntityType.VERTEX, false);
    }
    for (EntityProviderConfig p : addedEmptyEdge.values()) {
      StandInFiles.addProvider(g, p, EntityType.EDGE, true);
    }
    for (EntityProviderConfig p : addedEdge.values()) {
      StandInFiles.addProvider(g, p, EntityType.EDGE, false);
    }
    if (!addedVertex.isEmpty() || !addedEdge.isEmpty()) {
      g.config = null; // the graph's config no longer describes what it holds
    }
    g.dataSourceVersion = dataSourceVersion;
    g.creationTimestamp = System.currentTimeMillis();
    g.creationRequestTimestamp = g.creationTimestamp;
    return g;
  }

  @Override
  @Deprecated
  public PgxFuture<Graph> alterGraph(SessionContext ctx, PgxId id, String name, boolean cascade,
      LinkedHashMap<String, EntityProviderConfig> addedVertex, LinkedHashMap<String, EntityProviderConfig> addedEdge,
      LinkedHashMap<String, EntityProviderConfig> addedEmptyVertex,
      LinkedHashMap<String, EntityProviderConfig> addedEmptyEdge, Set<String> removedVertex,
      Set<String> removedEdge, String dataSourceVersion) {
    // GraphAlterationBuilderImpl passes the added empty providers and the removed provider names in
    // the "removed provider" and "removed property" positions, and the data source version last.
    return run(() -> {
      StandInGraph g = alter(state.graph(id), cascade, addedVertex, addedEdge, addedEmptyVertex, addedEmptyEdge,
          removedVertex, removedEdge, dataSourceVersion);
      g.config = null;
      return toGraph(register(ctx, g, name));
    });
  }

  @Override
  public PgxFuture<Graph> alterGraphNewSnapshot(SessionContext ctx, PgxId id, boolean cascade,
      LinkedHashMap<String, EntityProviderConfig> addedVertex, LinkedHashMap<String, EntityProviderConfig> addedEdge,
      LinkedHashMap<String, EntityProviderConfig> addedEmptyVertex,
      LinkedHashMap<String, EntityProviderConfig> addedEmptyEdge, Set<String> removedVertex,
      Set<String> removedEdge, String dataSourceVersion) {
    return run(() -> {
      StandInGraph old = state.graph(id);
      return toGraph(addSnapshot(old, alter(old.latest(), cascade, addedVertex, addedEdge, addedEmptyVertex,
          addedEmptyEdge, removedVertex, removedEdge, dataSourceVersion)));
    });
  }

  /**
   * Always completes exceptionally, whereas the engine can expand a graph from PG views.
   */
  @Override
  public PgxFuture<Graph> expandGraph(SessionContext ctx, PgxId graphId, GraphExpansionConfig expansionConfig) {
    return PgxFuture.exceptionallyCompletedFuture(
        new UnsupportedOperationException("the engine stand-in holds no PG views to expand a graph from"));
  }
}
