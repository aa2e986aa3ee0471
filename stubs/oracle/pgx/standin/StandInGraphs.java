/*
 * Stand-in for the graph analytics engine, not the engine: the graph transformations the stand-in
 * computes from the graphs it holds (copy, transpose, undirect, simplify with picked or merged
 * multi-edges, sort by degree, subgraph, and a sparsifier that keeps an even share of the edges).
 */
package oracle.pgx.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import oracle.pgx.common.PgxId;

public final class StandInGraphs {

  private StandInGraphs() {
  }

  /** A copy of a graph under a new id, with all its properties (same property ids). */
  public static StandInGraph copy(StandInGraph g, PgxId id) {
    return copy(g, id, null, null);
  }

  /**
   * A copy of a graph under a new id holding the given vertex and edge properties (null: all of
   * them); properties keep their ids, so the client's property objects stay valid.
   */
  public static StandInGraph copy(StandInGraph g, PgxId id, Collection<PgxId> vertexProps,
      Collection<PgxId> edgeProps) {
    StandInGraph c = new StandInGraph(id, g.name, g.vertexIdType);
    c.edgeIdType = g.edgeIdType;
    c.directed = g.directed;
    c.config = g.config;
    c.creationTimestamp = g.creationTimestamp;
    c.creationRequestTimestamp = g.creationRequestTimestamp;
    c.dataSourceVersion = g.dataSourceVersion;
    c.transientFlag = g.transientFlag;
    c.hasVertexLabels = g.hasVertexLabels;
    c.hasEdgeLabel = g.hasEdgeLabel;
    g.vertices.forEach((v, labels) -> c.vertices.put(v, new LinkedHashSet<>(labels)));
    g.edges.values().forEach(e -> c.addEdge(new StandInEdge(e.id, e.src, e.dst, e.label)));
    copyProperties(g.vertexProperties, c.vertexProperties, vertexProps);
    copyProperties(g.edgeProperties, c.edgeProperties, edgeProps);
    return c;
  }

  private static void copyProperties(Map<String, StandInProperty> from, Map<String, StandInProperty> to,
      Collection<PgxId> selected) {
    for (StandInProperty p : from.values()) {
      if (selected == null || selected.contains(p.id)) {
        to.put(p.name, p.copy(p.id, p.name, p.transientFlag));
      }
    }
  }

  /** Replaces the contents of a graph with those of another (for in-place mutations). */
  public static StandInGraph replaceContents(StandInGraph target, StandInGraph source) {
    target.directed = source.directed;
    target.vertices.clear();
    target.vertices.putAll(source.vertices);
    target.edges.clear();
    source.edges.values().forEach(target::addEdge);
    target.vertexProperties.clear();
    target.vertexProperties.putAll(source.vertexProperties);
    target.edgeProperties.clear();
    target.edgeProperties.putAll(source.edgeProperties);
    return target;
  }

  /** Reverses every edge. */
  public static StandInGraph transpose(StandInGraph g) {
    List<StandInEdge> reversed = new ArrayList<>();
    g.edges.values().forEach(e -> reversed.add(new StandInEdge(e.id, e.dst, e.src, e.label)));
    g.edges.clear();
    reversed.forEach(g::addEdge);
    return g;
  }

  /**
   * Drops self edges (when asked), then turns each group of edges between one vertex pair into the
   * one edge the chooser returns unless multi-edges are kept (for an undirected graph the pair is
   * unordered), then drops vertices without edges (when asked).
   */
  public static StandInGraph simplify(StandInGraph g, boolean keepMultiEdges, boolean noSelfEdges,
      boolean noTrivialVertices, Function<List<StandInEdge>, StandInEdge> chooser) {
    Map<List<Object>, List<StandInEdge>> pairs = new LinkedHashMap<>();
    for (StandInEdge e : new ArrayList<>(g.edges.values())) {
      List<Object> pair = g.directed || e.src.toString().compareTo(e.dst.toString()) <= 0
          ? List.of(e.src, e.dst) : List.of(e.dst, e.src);
      if (e.src.equals(e.dst) && noSelfEdges) {
        g.removeEdge(e.id);
      } else {
        pairs.computeIfAbsent(pair, k -> new ArrayList<>()).add(e);
      }
    }
    for (List<StandInEdge> group : pairs.values()) {
      if (!keepMultiEdges && group.size() > 1) {
        StandInEdge kept = chooser.apply(group);
        group.stream().filter(e -> e != kept).forEach(e -> g.removeEdge(e.id));
      }
    }
    if (noTrivialVertices) {
      Set<Object> used = new HashSet<>();
      g.edges.values().forEach(e -> {
        used.add(e.src);
        used.add(e.dst);
      });
      for (Object v : new ArrayList<>(g.vertices.keySet())) {
        if (!used.contains(v)) {
          g.removeVertex(v);
        }
      }
    }
    return g;
  }

  /**
   * Keeps a share of the edges, spread evenly over them in graph order (a share above 1 counts as
   * a percentage), as an undirected graph; a plain stand-in for a spectral sparsifier.
   */
  public static StandInGraph sparsify(StandInGraph g, double share) {
    double fraction = share > 1 ? share / 100 : share;
    long index = 0;
    for (StandInEdge e : new ArrayList<>(g.edges.values())) {
      // Which edges stay depends only on their position, not on the graph's structure. With share
      // 0.25 the two floors differ only at indexes 3, 7, 11 and so on, so one edge in four stays
      // and the rest are removed.
      if (Math.floor((index + 1) * fraction) == Math.floor(index * fraction)) {
        g.removeEdge(e.id);
      }
      index++;
    }
    g.directed = false;
    return g;
  }

  /** Orders the vertices by their in- or out-degree, ascending or descending (stable). */
  public static StandInGraph sortByDegree(StandInGraph g, boolean ascending, boolean outDegree) {
    List<Object> order = new ArrayList<>(g.vertices.keySet());
    Comparator<Object> byDegree = Comparator.comparingInt(v -> g.edgesOf(v, outDegree, !outDegree).size());
    order.sort(ascending ? byDegree : byDegree.reversed());
    Map<Object, Set<String>> vertices = new LinkedHashMap<>(g.vertices);
    g.vertices.clear();
    order.forEach(v -> g.vertices.put(v, vertices.get(v)));
    return g;
  }

  /** Keeps the given vertices and the edges between them (and only the given edges, when given). */
  public static StandInGraph subgraph(StandInGraph g, Collection<Object> vertexIds, Collection<Long> edgeIds) {
    Set<Object> keep = new HashSet<>(vertexIds);
    if (edgeIds != null) {
      Set<Long> keepEdges = new HashSet<>(edgeIds);
      for (StandInEdge e : new ArrayList<>(g.edges.values())) {
        if (!keepEdges.contains(e.id)) {
          g.removeEdge(e.id);
        } else {
          keep.add(e.src);
          keep.add(e.dst);
        }
      }
    }
    for (Object v : new ArrayList<>(g.vertices.keySet())) {
      if (!keep.contains(v)) {
        g.removeVertex(v);
      }
    }
    return g;
  }
}
