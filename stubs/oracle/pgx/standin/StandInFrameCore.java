/*
 * Stand-in for the graph analytics engine, not the engine: the frame layer of the in-memory Core.
 * Frames are held as columns and rows (StandInFrame); they are read from and stored to CSV files
 * only (PGB and database frames are refused), and built, selected, flattened, cut, printed, joined
 * (inner join on equal keys), united, turned into result sets and into graphs in memory.
 */
package oracle.pgx.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.frames.internal.EdgeFrameDeclaration;
import oracle.pgx.api.frames.internal.GraphFrameDeclaration;
import oracle.pgx.api.frames.internal.VertexFrameDeclaration;
import oracle.pgx.api.internal.CoreFrameApi;
import oracle.pgx.api.internal.FrameMetaData;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.PgqlResultSetProxy;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.ProviderFormat;
import oracle.pgx.loaders.location.EntityProviderLocation;
import oracle.pgx.loaders.location.FileEntityProviderLocation;

/**
 * Each operation finds frames and frame builders through held() and registers a new frame with a
 * generated name. Operations that take an inPlace flag go through result instead, which overwrites
 * the source frame's columns and rows and keeps its id. A builder is an empty frame whose rows
 * buildFrame copies into a new frame. createGraphFromFrames reads every vertex frame before any
 * edge frame, so each edge end must already be a vertex, and the first vertex frame's key type
 * fixes the graph's vertex id type.
 */
public abstract class StandInFrameCore extends StandInQueryCore implements CoreFrameApi {

  protected StandInFrameCore(StandInState state, String baseUrl) {
    super(state, baseUrl);
  }

  protected FrameMetaData register(StandInFrame frame) {
    held().frames.put(frame.id, frame);
    return frame.metaData();
  }

  /** A computed frame as a new frame, or written into the source frame when in place. */
  private FrameMetaData result(StandInFrame source, StandInFrame computed, boolean inPlace) {
    if (!inPlace) {
      return register(computed);
    }
    source.names.clear();
    source.names.addAll(computed.names);
    source.types.clear();
    source.types.addAll(computed.types);
    source.dimensions.clear();
    source.dimensions.addAll(computed.dimensions);
    source.rows.clear();
    source.rows.addAll(computed.rows);
    return source.metaData();
  }

  @Override
  public PgxFuture<PgxId> createFrameBuilder(SessionContext ctx, EntityProviderConfig config) {
    return run(() -> {
      StandInFrame builder = StandInFrame.of(null, config);
      held().frameBuilders.put(builder.id, builder);
      return builder.id;
    });
  }

  private StandInFrame builder(PgxId id) {
    StandInFrame builder = held().frameBuilders.get(id);
    if (builder == null) {
      throw new IllegalArgumentException("frame builder " + id + " not found");
    }
    return builder;
  }

  @Override
  public PgxFuture<Void> addRowsToFrameBuilder(SessionContext ctx, PgxId builderId, Map<String, Iterable<?>> rows) {
    return runVoid(() -> {
      StandInFrame builder = builder(builderId);
      List<Iterator<?>> columns = new ArrayList<>();
      for (String name : builder.names) {
        Iterable<?> values = rows.get(name);
        columns.add(values == null ? Collections.emptyIterator() : values.iterator());
      }
      for (String name : rows.keySet()) {
        builder.index(name);
      }
      List<List<Object>> added = new ArrayList<>();
      while (columns.stream().anyMatch(Iterator::hasNext)) {
        List<Object> row = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
          row.add(columns.get(i).hasNext() ? builder.convert(i, columns.get(i).next()) : null);
        }
        added.add(row);
      }
      builder.rows.addAll(added);
    });
  }

  @Override
  public PgxFuture<FrameMetaData> buildFrame(SessionContext ctx, PgxId builderId, String frameName) {
    // PgxFrameBuilder passes the new frame's name.
    return run(() -> {
      StandInFrame builder = builder(builderId);
      StandInFrame frame = builder.emptyCopy(frameName == null ? generateName("frame") : frameName);
      builder.rows.forEach(row -> frame.rows.add(new ArrayList<>(row)));
      return register(frame);
    });
  }

  @Override
  public PgxFuture<Void> destroyFrameBuilder(SessionContext ctx, PgxId builderId) {
    return runVoid(() -> held().frameBuilders.remove(builderId));
  }

  @Override
  public PgxFuture<EntityProviderConfig> describeFrame(SessionContext ctx, EntityProviderLocation location) {
    return run(() -> {
      if (!(location instanceof FileEntityProviderLocation) || location.getFormat() != ProviderFormat.CSV) {
        throw new UnsupportedOperationException("the engine stand-in reads frames only from CSV files, not "
            + location.getFormat());
      }
      return StandInFrame.describeCsv(((FileEntityProviderLocation) location).getUris(), null);
    });
  }

  @Override
  public PgxFuture<FrameMetaData> loadRowFrame(SessionContext ctx, EntityProviderConfig config) {
    return run(() -> register(StandInFrame.readCsv(config,
        config.getName() == null ? generateName("frame") : config.getName())));
  }

  @Override
  public PgxFuture<Void> storeFrame(SessionContext ctx, PgxId frameId, EntityProviderConfig config,
      boolean overwrite) {
    return runVoid(() -> held().frame(frameId).writeCsv(config, overwrite));
  }

  @Override
  public PgxFuture<FrameMetaData> selectFrame(SessionContext ctx, PgxId id, LinkedHashMap<String, String> mapping,
      boolean inPlace) {
    // PgxFrameImpl passes the column mapping (old name to new name) and whether to work in place.
    return run(() -> {
      StandInFrame source = held().frame(id);
      StandInFrame selected = new StandInFrame(generateName("frame"));
      List<Integer> indexes = new ArrayList<>();
      mapping.forEach((from, to) -> {
        int i = source.index(from);
        indexes.add(i);
        selected.addColumn(to, source.types.get(i), source.dimensions.get(i));
      });
      for (List<Object> row : source.rows) {
        List<Object> values = new ArrayList<>();
        indexes.forEach(i -> values.add(row.get(i)));
        selected.rows.add(values);
      }
      return result(source, selected, inPlace);
    });
  }

  @Override
  public PgxFuture<FrameMetaData> flattenFrame(SessionContext ctx, PgxId frameId, boolean inPlace, String[] columns) {
    // PgxFrameImpl passes whether to work in place, then the vector columns to flatten.
    return run(() -> {
      StandInFrame source = held().frame(frameId);
      List<String> flattened = columns == null ? List.of() : List.of(columns);
      for (String column : flattened) {
        if (source.dimensions.get(source.index(column)) == 0) {
          throw new IllegalArgumentException("column " + column + " is not a vector column");
        }
      }
      StandInFrame result = new StandInFrame(generateName("frame"));
      for (int i = 0; i < source.names.size(); i++) {
        if (flattened.contains(source.names.get(i))) {
          for (int d = 0; d < source.dimensions.get(i); d++) {
            result.addColumn(source.names.get(i) + "_" + d, source.types.get(i), 0);
          }
        } else {
          result.addColumn(source.names.get(i), source.types.get(i), source.dimensions.get(i));
        }
      }
      for (List<Object> row : source.rows) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < row.size(); i++) {
          if (flattened.contains(source.names.get(i))) {
            List<?> vector = (List<?>) row.get(i);
            for (int d = 0; d < source.dimensions.get(i); d++) {
              values.add(vector == null || d >= vector.size() ? null : vector.get(d));
            }
          } else {
            values.add(row.get(i));
          }
        }
        result.rows.add(values);
      }
      return result(source, result, inPlace);
    });
  }

  private FrameMetaData slice(PgxId frameId, long numRows, boolean inPlace, boolean head) {
    StandInFrame source = held().frame(frameId);
    StandInFrame result = source.emptyCopy(generateName("frame"));
    int n = (int) Math.min(Math.max(numRows, 0), source.rows.size());
    result.rows.addAll(head ? source.rows.subList(0, n) : source.rows.subList(source.rows.size() - n,
        source.rows.size()));
    return result(source, result, inPlace);
  }

  @Override
  public PgxFuture<FrameMetaData> frameHead(SessionContext ctx, PgxId frameId, long numRows, boolean inPlace) {
    return run(() -> slice(frameId, numRows, inPlace, true));
  }

  @Override
  public PgxFuture<FrameMetaData> frameTail(SessionContext ctx, PgxId frameId, long numRows, boolean inPlace) {
    return run(() -> slice(frameId, numRows, inPlace, false));
  }

  @Override
  public PgxFuture<Long> frameCount(SessionContext ctx, PgxId frameId) {
    return run(() -> (long) held().frame(frameId).rows.size());
  }

  @Override
  public PgxFuture<String> printFrame(SessionContext ctx, PgxId frameId, long numResults, long from,
      boolean truncate, String lineSeparator) {
    // PgxFrameImpl passes the number of rows, the first row, whether to truncate and the line separator.
    return run(() -> held().frame(frameId).print(numResults, from, truncate, lineSeparator));
  }

  @Override
  public PgxFuture<FrameMetaData> joinFrame(SessionContext ctx, PgxId leftId, PgxId rightId, String leftOn,
      String rightOn, String leftPrefix, String rightPrefix) {
    // PgxFrameImpl passes the two key columns, then the two column-name prefixes (null: none).
    return run(() -> {
      StandInFrame left = held().frame(leftId);
      StandInFrame right = held().frame(rightId);
      int leftKey = left.index(leftOn);
      int rightKey = right.index(rightOn);
      String lp = leftPrefix == null ? "" : leftPrefix;
      String rp = rightPrefix == null ? "" : rightPrefix;
      StandInFrame joined = new StandInFrame(generateName("frame"));
      for (int i = 0; i < left.names.size(); i++) {
        joined.addColumn(lp + left.names.get(i), left.types.get(i), left.dimensions.get(i));
      }
      // The right key is dropped when it would stand under the same name as the left one.
      boolean dropRightKey = (rp + rightOn).equals(lp + leftOn);
      for (int i = 0; i < right.names.size(); i++) {
        if (!(dropRightKey && i == rightKey)) {
          joined.addColumn(rp + right.names.get(i), right.types.get(i), right.dimensions.get(i));
        }
      }
      for (List<Object> l : left.rows) {
        for (List<Object> r : right.rows) {
          if (l.get(leftKey) != null && Objects.equals(l.get(leftKey), r.get(rightKey))) {
            List<Object> row = new ArrayList<>(l);
            for (int i = 0; i < r.size(); i++) {
              if (!(dropRightKey && i == rightKey)) {
                row.add(r.get(i));
              }
            }
            joined.rows.add(row);
          }
        }
      }
      return register(joined);
    });
  }

  @Override
  public PgxFuture<FrameMetaData> frameUnion(SessionContext ctx, PgxId first, PgxId second, PgxId... others) {
    return run(() -> {
      StandInFrame head = held().frame(first);
      StandInFrame union = head.emptyCopy(generateName("frame"));
      List<PgxId> ids = new ArrayList<>(List.of(first, second));
      if (others != null) {
        ids.addAll(List.of(others));
      }
      for (PgxId id : ids) {
        StandInFrame frame = held().frame(id);
        if (!frame.names.equals(head.names) || !frame.types.equals(head.types)
            || !frame.dimensions.equals(head.dimensions)) {
          throw new IllegalArgumentException("frames of a union need the same columns: " + head.names + " and "
              + frame.names);
        }
        frame.rows.forEach(row -> union.rows.add(new ArrayList<>(row)));
      }
      return register(union);
    });
  }

  @Override
  public PgxFuture<PgqlResultSetProxy> frameToPgqlResultSet(SessionContext ctx, PgxId frameId) {
    return run(() -> {
      StandInFrame frame = held().frame(frameId);
      StandInResultSet resultSet = new StandInResultSet(null);
      for (int i = 0; i < frame.names.size(); i++) {
        resultSet.addColumn(StandInResultSet.typeOf(frame.types.get(i), frame.dimensions.get(i)),
            frame.names.get(i), null);
      }
      frame.rows.forEach(row -> resultSet.rows.add(new ArrayList<>(row)));
      return keep(resultSet);
    });
  }

  @Override
  public PgxFuture<Void> destroyFrame(SessionContext ctx, PgxId id) {
    return runVoid(() -> held().frames.remove(id));
  }

  // ---------------------------------------------------------------------------------------------
  // graphs from frames
  // ---------------------------------------------------------------------------------------------

  private static IdType idType(PropertyType type) {
    switch (type) {
      case INTEGER:
        return IdType.INTEGER;
      case LONG:
        return IdType.LONG;
      case STRING:
        return IdType.STRING;
      default:
        throw new IllegalArgumentException("vertex keys of type " + type + " are not supported");
    }
  }

  /** Adds a frame's non-key columns as properties of the graph and returns them by column index. */
  private static Map<Integer, StandInProperty> properties(StandInGraph g, StandInFrame frame, EntityType entityType,
      List<String> keyColumns) {
    Map<Integer, StandInProperty> result = new LinkedHashMap<>();
    for (int i = 0; i < frame.names.size(); i++) {
      String name = frame.names.get(i);
      if (keyColumns.contains(name)) {
        continue;
      }
      int column = i;
      StandInProperty property = g.properties(entityType).computeIfAbsent(name, k -> new StandInProperty(
          StandInState.newId(), k, entityType, frame.types.get(column), frame.dimensions.get(column), false));
      if (property.type != frame.types.get(i) || property.dimension != frame.dimensions.get(i)) {
        throw new IllegalArgumentException("property " + name + " has different types in different frames");
      }
      result.put(i, property);
    }
    return result;
  }

  /**
   * A graph whose vertices come from the vertex frames (label: the provider's name) and whose edges
   * come from the edge frames (label: the provider's name); the other columns become properties.
   */
  @Override
  public PgxFuture<Graph> createGraphFromFrames(SessionContext ctx, GraphFrameDeclaration declaration) {
    return run(() -> {
      if (declaration.getVertexFrames().isEmpty()) {
        throw new IllegalArgumentException("a graph from frames needs at least one vertex frame");
      }
      StandInGraph g = null;
      for (VertexFrameDeclaration v : declaration.getVertexFrames().values()) {
        StandInFrame frame = held().frame(v.getFrameMetaData().getFrameUid());
        int key = frame.index(v.getKeyColumnName());
        if (g == null) {
          g = new StandInGraph(StandInState.newId(), null, idType(frame.types.get(key)));
          g.hasVertexLabels = true;
          g.hasEdgeLabel = true;
        }
        Map<Integer, StandInProperty> props = properties(g, frame, EntityType.VERTEX, List.of(v.getKeyColumnName()));
        for (List<Object> row : frame.rows) {
          Object id = vertexKey(g, row.get(key));
          if (g.vertices.containsKey(id)) {
            throw new IllegalArgumentException("vertex " + id + " appears twice in the vertex frames");
          }
          g.addVertex(id, List.of(v.getVertexTableName()));
          for (Map.Entry<Integer, StandInProperty> p : props.entrySet()) {
            p.getValue().values.put(id, row.get(p.getKey()));
          }
        }
      }
      for (EdgeFrameDeclaration e : declaration.getEdgeFrames().values()) {
        StandInFrame frame = held().frame(e.getFrameMetaData().getFrameUid());
        int src = frame.index(e.getSourceVertexKeyColumnName());
        int dst = frame.index(e.getDestinationVertexKeyColumnName());
        Map<Integer, StandInProperty> props = properties(g, frame, EntityType.EDGE,
            List.of(e.getSourceVertexKeyColumnName(), e.getDestinationVertexKeyColumnName()));
        for (List<Object> row : frame.rows) {
          StandInEdge edge = new StandInEdge(g.nextEdgeId(), vertexKey(g, row.get(src)), vertexKey(g, row.get(dst)),
              e.getEdgeTableName());
          if (!g.vertices.containsKey(edge.src) || !g.vertices.containsKey(edge.dst)) {
            throw new IllegalArgumentException("edge " + edge.src + " -> " + edge.dst + " of " + e.getEdgeTableName()
                + " has an end that is no vertex");
          }
          g.addEdge(edge);
          for (Map.Entry<Integer, StandInProperty> p : props.entrySet()) {
            p.getValue().values.put(edge.id, row.get(p.getKey()));
          }
        }
      }
      return toGraph(register(ctx, g, declaration.getGraphName()));
    });
  }
}
