/*
 * Stand-in for the graph analytics engine, not the engine: a graph held in memory by the
 * stand-in (see StandInState).
 */
package oracle.pgx.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.config.GraphConfig;

/**
 * One graph snapshot: vertices with labels, edges with labels, properties per entity type, and its
 * metadata. Snapshots of one graph share a {@link #snapshots} list, oldest first.
 */
public class StandInGraph {
  public final PgxId id;
  public String name;
  /** Id of the session that owns the graph; null once it is published. */
  public String sessionId;
  public IdType vertexIdType;
  public IdType edgeIdType = IdType.LONG;
  public boolean directed = true;
  /** Vertex id to its labels, in insertion order. */
  public final Map<Object, Set<String>> vertices = new LinkedHashMap<>();
  /** Edge id to edge, in insertion order. */
  public final Map<Long, StandInEdge> edges = new LinkedHashMap<>();
  /** Property name to property, in creation order. */
  public final Map<String, StandInProperty> vertexProperties = new LinkedHashMap<>();
  public final Map<String, StandInProperty> edgeProperties = new LinkedHashMap<>();
  /** The config the graph was loaded from or described with; may be null. */
  public GraphConfig config;
  public long creationTimestamp = System.currentTimeMillis();
  public long creationRequestTimestamp = creationTimestamp;
  public String dataSourceVersion;
  public boolean transientFlag = true;
  /** Whether vertex labels and edge labels are loaded, and the ids of their label properties. */
  public boolean hasVertexLabels;
  public boolean hasEdgeLabel;
  public final PgxId vertexLabelsId = StandInState.newId();
  public final PgxId edgeLabelId = StandInState.newId();
  public boolean published;
  public boolean publishedWithSnapshots;
  public boolean pinned;
  /** Set once the client destroyed this snapshot; it stays while other snapshots of the graph live. */
  public boolean destroyed;
  /** Snapshots of the same graph, oldest first, this one included. */
  public List<StandInGraph> snapshots = new ArrayList<>();
  private long nextEdgeId;

  public StandInGraph(PgxId id, String name, IdType vertexIdType) {
    this.id = id;
    this.name = name;
    this.vertexIdType = vertexIdType;
    snapshots.add(this);
  }

  public Map<String, StandInProperty> properties(EntityType type) {
    return type == EntityType.EDGE ? edgeProperties : vertexProperties;
  }

  /** Finds a vertex or edge property by id, or null. */
  public StandInProperty findProperty(PgxId propertyId) {
    for (StandInProperty p : vertexProperties.values()) {
      if (p.id.equals(propertyId)) {
        return p;
      }
    }
    for (StandInProperty p : edgeProperties.values()) {
      if (p.id.equals(propertyId)) {
        return p;
      }
    }
    return null;
  }

  public Collection<StandInProperty> allProperties() {
    List<StandInProperty> all = new ArrayList<>(vertexProperties.values());
    all.addAll(edgeProperties.values());
    return all;
  }

  public void addVertex(Object id, Collection<String> labels) {
    vertices.computeIfAbsent(id, k -> new LinkedHashSet<>()).addAll(labels);
  }

  /** An edge id above all the graph has held. */
  public long nextEdgeId() {
    return nextEdgeId;
  }

  public void addEdge(StandInEdge edge) {
    edges.put(edge.id, edge);
    nextEdgeId = Math.max(nextEdgeId, edge.id + 1);
  }

  /** Removes a vertex, its edges, and its values. */
  public void removeVertex(Object id) {
    vertices.remove(id);
    vertexProperties.values().forEach(p -> p.values.remove(id));
    edges.values().removeIf(e -> {
      boolean touches = e.src.equals(id) || e.dst.equals(id);
      if (touches) {
        edgeProperties.values().forEach(p -> p.values.remove(e.id));
      }
      return touches;
    });
  }

  public void removeEdge(long id) {
    edges.remove(id);
    edgeProperties.values().forEach(p -> p.values.remove(id));
  }

  /** Edges leaving (outgoing), entering (incoming) or touching (both) a vertex. */
  public List<StandInEdge> edgesOf(Object vertexId, boolean outgoing, boolean incoming) {
    List<StandInEdge> result = new ArrayList<>();
    for (StandInEdge e : edges.values()) {
      if ((outgoing && e.src.equals(vertexId)) || (incoming && e.dst.equals(vertexId))) {
        result.add(e);
      }
    }
    return result;
  }

  /** All distinct vertex labels in the graph. */
  public Set<String> vertexLabels() {
    Set<String> labels = new LinkedHashSet<>();
    vertices.values().forEach(labels::addAll);
    return labels;
  }

  /** All distinct edge labels in the graph. */
  public Set<String> edgeLabels() {
    Set<String> labels = new LinkedHashSet<>();
    edges.values().forEach(e -> {
      if (e.label != null) {
        labels.add(e.label);
      }
    });
    return labels;
  }

  /** The latest snapshot of this graph. */
  public StandInGraph latest() {
    return snapshots.get(snapshots.size() - 1);
  }
}
