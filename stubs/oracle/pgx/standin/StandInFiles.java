/*
 * Stand-in for the graph analytics engine, not the engine: graph files. The stand-in reads and
 * writes only the plainest format, the edge list (one edge per line: source id, destination id,
 * then the edge property values in the order of the config's edge properties, then the edge label
 * when edge labels are loaded), and refuses every other format.
 */
package oracle.pgx.standin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import oracle.pgx.common.GmParseException;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.config.AbstractFileGraphConfig;
import oracle.pgx.config.FileGraphStoringConfig;
import oracle.pgx.config.Format;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.loaders.location.GraphLocation;

public final class StandInFiles {

  private StandInFiles() {
  }

  private static AbstractFileGraphConfig edgeListConfig(GraphConfig config) {
    if (config.getFormat() != Format.EDGE_LIST || !(config instanceof AbstractFileGraphConfig)) {
      throw new UnsupportedOperationException("the engine stand-in does not read or write "
          + (config.getFormat() == null ? "partitioned" : config.getFormat().toString())
          + " graphs; it handles only the edge list format (EDGE_LIST)");
    }
    return (AbstractFileGraphConfig) config;
  }

  /** The files a config reads, as paths. */
  static List<Path> paths(List<String> uris) {
    List<Path> paths = new ArrayList<>();
    for (String uri : uris) {
      paths.add(uri.startsWith("file:") ? Paths.get(URI.create(uri)) : Paths.get(uri));
    }
    return paths;
  }

  private static List<String> uris(AbstractFileGraphConfig config) {
    return config.getUris().isEmpty() ? config.getEdgeUris() : config.getUris();
  }

  /** What identifies the source of a config: its format and files. */
  public static String sourceKey(GraphConfig config) {
    return config.getFormat() + ":" + (config instanceof AbstractFileGraphConfig
        ? uris((AbstractFileGraphConfig) config) : config.toString());
  }

  /** The name a loaded graph gets when the client gives none: the config's name or the file name. */
  public static String defaultName(GraphConfig config) {
    if (config.getName() != null) {
      return config.getName();
    }
    List<String> uris = config instanceof AbstractFileGraphConfig ? uris((AbstractFileGraphConfig) config)
        : Collections.emptyList();
    if (uris.isEmpty()) {
      return null;
    }
    String file = paths(uris).get(0).getFileName().toString();
    return file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
  }

  /** The latest modification time of the files of a config. */
  public static long lastModified(GraphConfig config) {
    long last = 0;
    if (config instanceof AbstractFileGraphConfig) {
      for (Path p : paths(uris((AbstractFileGraphConfig) config))) {
        last = Math.max(last, p.toFile().lastModified());
      }
    }
    return last;
  }

  private static Pattern splitter(String separator) {
    String chars = separator == null || separator.isEmpty() ? " \t" : separator;
    StringBuilder charClass = new StringBuilder("[");
    for (char c : chars.toCharArray()) {
      charClass.append(Character.isLetterOrDigit(c) ? "" : "\\").append(c);
    }
    return Pattern.compile(charClass.append(']').toString());
  }

  /** Reads an edge-list graph. */
  public static StandInGraph read(GraphConfig graphConfig, PgxId id) throws IOException {
    AbstractFileGraphConfig config = edgeListConfig(graphConfig);
    IdType idType = config.getVertexIdType() == null ? IdType.LONG : config.getVertexIdType();
    StandInGraph graph = new StandInGraph(id, null, idType);
    graph.config = graphConfig;
    graph.hasVertexLabels = config.isVertexLabelsLoadingEnabled();
    graph.hasEdgeLabel = config.isEdgeLabelLoadingEnabled();
    for (GraphPropertyConfig p : config.getVertexProps()) {
      graph.vertexProperties.put(p.getName(), new StandInProperty(StandInState.newId(), p.getName(),
          EntityType.VERTEX, p.getType(), p.getDimension(), false));
    }
    List<GraphPropertyConfig> edgeProps = config.getEdgeProps();
    List<StandInProperty> columns = new ArrayList<>();
    for (GraphPropertyConfig p : edgeProps) {
      StandInProperty property = new StandInProperty(StandInState.newId(), p.getName(), EntityType.EDGE,
          p.getType(), p.getDimension(), false);
      graph.edgeProperties.put(p.getName(), property);
      columns.add(property);
    }
    Pattern split = splitter(config.getSeparator());
    long edgeId = 0;
    for (Path path : paths(uris(config))) {
      for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
          continue;
        }
        List<String> tokens = new ArrayList<>();
        for (String t : split.split(trimmed)) {
          if (!t.trim().isEmpty()) {
            tokens.add(t.trim());
          }
        }
        if (tokens.size() < 2) {
          throw new IOException("edge list line needs a source and a destination: " + line);
        }
        Object src = parseId(idType, tokens.get(0));
        Object dst = parseId(idType, tokens.get(1));
        graph.addVertex(src, Collections.emptyList());
        graph.addVertex(dst, Collections.emptyList());
        StandInEdge edge = new StandInEdge(edgeId++, src, dst, null);
        for (int i = 0; i < columns.size(); i++) {
          Object value = 2 + i < tokens.size() ? StandInBaseCore.parse(tokens.get(2 + i), columns.get(i).type)
              : edgeProps.get(i).getDefault();
          if (value != null) {
            columns.get(i).values.put(edge.id, value);
          }
        }
        if (graph.hasEdgeLabel && 2 + columns.size() < tokens.size()) {
          edge.label = tokens.get(2 + columns.size());
        }
        graph.addEdge(edge);
      }
    }
    return graph;
  }

  private static Object parseId(IdType idType, String text) throws IOException {
    try {
      return idType.parse(text);
    } catch (GmParseException e) {
      throw new IOException("bad " + idType + " vertex id " + text, e);
    }
  }

  /**
   * The files a store writes: the config's files, or, with a storing section, the names the client
   * reports back (base path, partition index when there are several, extension).
   */
  static List<String> targets(AbstractFileGraphConfig config) {
    FileGraphStoringConfig storing = config.getStoring();
    if (storing == null || storing.isEmpty()) {
      return uris(config);
    }
    String extension = "." + storing.getVertexExtension();
    String base = storing.getBasePath();
    if (base == null) {
      String first = uris(config).get(0);
      base = first.contains(".") ? first.substring(0, first.lastIndexOf('.')) : first;
    }
    if (storing.getNumPartitions() == 1) {
      return Collections.singletonList(base + extension);
    }
    List<String> result = new ArrayList<>();
    for (int i = 0; i < storing.getNumPartitions(); i++) {
      result.add(base + "_" + (i + storing.getInitialPartitionIndex()) + extension);
    }
    return result;
  }

  /** Writes the edges of a graph with the edge properties the config lists, round robin over the files. */
  public static void write(StandInGraph graph, GraphConfig graphConfig, boolean overwrite) throws IOException {
    AbstractFileGraphConfig config = edgeListConfig(graphConfig);
    List<Path> files = paths(targets(config));
    for (Path file : files) {
      if (!overwrite && file.toFile().exists()) {
        throw new FileAlreadyExistsException(file.toString());
      }
    }
    String separator = config.getStoring() != null && config.getStoring().getSeparator() != null
        ? config.getStoring().getSeparator().toString()
        : config.getSeparator() == null ? " " : config.getSeparator().substring(0, 1);
    List<BufferedWriter> writers = new ArrayList<>();
    try {
      for (Path file : files) {
        File parent = file.toAbsolutePath().getParent().toFile();
        parent.mkdirs();
        writers.add(Files.newBufferedWriter(file, StandardCharsets.UTF_8));
      }
      int i = 0;
      for (StandInEdge edge : graph.edges.values()) {
        StringBuilder line = new StringBuilder().append(edge.src).append(separator).append(edge.dst);
        for (GraphPropertyConfig p : config.getEdgeProps()) {
          StandInProperty property = graph.edgeProperties.get(p.getName());
          line.append(separator).append(property == null ? p.getDefault() : property.get(edge.id));
        }
        if (config.isEdgeLabelLoadingEnabled() && edge.label != null) {
          line.append(separator).append(edge.label);
        }
        BufferedWriter writer = writers.get(i++ % writers.size());
        writer.write(line.toString());
        writer.newLine();
      }
    } finally {
      for (BufferedWriter w : writers) {
        w.close();
      }
    }
  }

  /** Describing files needs a format the stand-in can infer, which it cannot. */
  public static GraphConfig describe(GraphLocation location) {
    throw new UnsupportedOperationException("the engine stand-in does not describe graph files: "
        + "load an edge list through a graph config");
  }
}
