/*
 * Stand-in for the graph analytics engine, not the engine: graph files. The stand-in reads and
 * writes only the plainest format, the edge list (one edge per line: source id, destination id,
 * then the edge property values in the order of the config's edge properties, then the edge label
 * when edge labels are loaded), and refuses every other format. An edge list holds no vertex
 * property values and no vertices without edges: a stored graph reads back without them. Providers
 * that a graph alteration adds are read from CSV files in the same plain way (see addProvider).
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
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.AbstractFileGraphConfig;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfig;
import oracle.pgx.config.FileGraphConfigBuilder;
import oracle.pgx.config.FileGraphStoringConfig;
import oracle.pgx.config.Format;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphConfigBuilder;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.ProviderFormat;
import oracle.pgx.loaders.location.FileGraphLocation;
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

  /** What identifies what a config loads: the config itself (files, format, properties, options). */
  public static String sourceKey(GraphConfig config) {
    return config.getClass().getName() + ":" + config;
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
    long edgeId = 0;
    for (List<String> tokens : rows(uris(config), config.getSeparator(), 2)) {
      Object src = parseId(idType, tokens.get(0));
      Object dst = parseId(idType, tokens.get(1));
      graph.addVertex(src, Collections.emptyList());
      graph.addVertex(dst, Collections.emptyList());
      StandInEdge edge = new StandInEdge(edgeId++, src, dst, null);
      setValues(columns, edgeProps, edge.id, tokens, 2);
      if (graph.hasEdgeLabel && 2 + columns.size() < tokens.size()) {
        edge.label = tokens.get(2 + columns.size());
      }
      graph.addEdge(edge);
    }
    return graph;
  }

  /** The tokens of the data lines of some files (blank and # lines skipped), at least the given number a line. */
  private static List<List<String>> rows(List<String> uris, String separator, int minTokens) throws IOException {
    Pattern split = splitter(separator);
    List<List<String>> rows = new ArrayList<>();
    for (Path path : paths(uris)) {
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
        if (tokens.size() < minTokens) {
          throw new IOException("line needs " + (minTokens == 1 ? "an id" : "a source and a destination") + ": "
              + line);
        }
        rows.add(tokens);
      }
    }
    return rows;
  }

  /** Sets the values of the property columns that follow the first tokens of a line (or their defaults). */
  private static void setValues(List<StandInProperty> columns, List<GraphPropertyConfig> configs, Object key,
      List<String> tokens, int first) {
    for (int i = 0; i < columns.size(); i++) {
      Object value = first + i < tokens.size() ? StandInBaseCore.parse(tokens.get(first + i), columns.get(i).type)
          : configs.get(i).getDefault();
      if (value != null) {
        columns.get(i).values.put(key, value);
      }
    }
  }

  /**
   * Adds a provider that a graph alteration adds: its properties and, unless it is empty, the lines
   * of its CSV files (a vertex line: id, then property values; an edge line: source id, destination
   * id, then property values, as in an edge list; edges get new ids). The provider's label (else
   * its name) labels what it adds. Other provider formats are refused.
   */
  public static void addProvider(StandInGraph graph, EntityProviderConfig provider, EntityType type, boolean empty)
      throws IOException {
    List<StandInProperty> columns = new ArrayList<>();
    for (GraphPropertyConfig p : provider.getProps()) {
      StandInProperty property = graph.properties(type).computeIfAbsent(p.getName(), n -> new StandInProperty(
          StandInState.newId(), n, type, p.getType(), p.getDimension(), false));
      if (property.type != p.getType()) {
        throw new IllegalArgumentException(type + " property " + p.getName() + " exists with type " + property.type);
      }
      columns.add(property);
    }
    if (empty) {
      return;
    }
    if (!(provider instanceof FileEntityProviderConfig) || provider.getFormat() != ProviderFormat.CSV) {
      throw new UnsupportedOperationException("the engine stand-in adds only CSV file providers, not "
          + provider.getName());
    }
    FileEntityProviderConfig file = (FileEntityProviderConfig) provider;
    String label = provider.getLabel() == null ? provider.getName() : provider.getLabel();
    boolean edges = type == EntityType.EDGE;
    for (List<String> tokens : rows(file.getUris(), file.getSeparator(), edges ? 2 : 1)) {
      Object key = parseId(graph.vertexIdType, tokens.get(0));
      if (edges) {
        Object dst = parseId(graph.vertexIdType, tokens.get(1));
        if (!graph.vertices.containsKey(key) || !graph.vertices.containsKey(dst)) {
          throw new IllegalArgumentException("edge " + key + " -> " + dst + " of provider " + provider.getName()
              + " connects a vertex that does not exist");
        }
        StandInEdge edge = new StandInEdge(graph.nextEdgeId(), key, dst, label);
        graph.addEdge(edge);
        key = edge.id;
      } else {
        graph.addVertex(key, Collections.singletonList(label));
      }
      setValues(columns, provider.getProps(), key, tokens, edges ? 2 : 1);
    }
    graph.hasEdgeLabel |= edges;
    graph.hasVertexLabels |= !edges;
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
    if (files.isEmpty()) {
      throw new IllegalArgumentException("the storing config names no files (partitions: "
          + config.getStoring().getNumPartitions() + ")");
    }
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

  /** The narrowest of INTEGER, LONG, DOUBLE and STRING that holds all the values. */
  private static PropertyType inferType(List<String> values) {
    PropertyType[] candidates = {PropertyType.INTEGER, PropertyType.LONG, PropertyType.DOUBLE};
    for (PropertyType type : candidates) {
      try {
        for (String v : values) {
          StandInBaseCore.parse(v, type);
        }
        return type;
      } catch (NumberFormatException e) {
        // try the next, wider type
      }
    }
    return PropertyType.STRING;
  }

  /**
   * Describes edge-list files: the separator (comma, tab or blank), the vertex id type (LONG when
   * every id is a number, else STRING) and one edge property per further column, named
   * prop_1, prop_2, ..., typed by its values. Other formats and locations are refused.
   */
  public static GraphConfig describe(GraphLocation location) throws IOException {
    Format format = location instanceof FileGraphLocation ? ((FileGraphLocation) location).getFormat() : null;
    if (!(location instanceof FileGraphLocation) || format != null && format != Format.EDGE_LIST) {
      throw new UnsupportedOperationException("the engine stand-in describes only edge list files, not " + location);
    }
    FileGraphLocation files = (FileGraphLocation) location;
    List<String> uris = files.getUris().isEmpty() ? files.getEdgeUris() : files.getUris();
    List<String> lines = new ArrayList<>();
    for (Path path : paths(uris)) {
      for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
        if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
          lines.add(line.trim());
        }
      }
    }
    String separator = lines.stream().anyMatch(l -> l.contains(",")) ? ","
        : lines.stream().anyMatch(l -> l.contains("\t")) ? "\t" : " ";
    Pattern split = splitter(separator);
    List<List<String>> columns = new ArrayList<>();
    for (String line : lines) {
      String[] tokens = split.split(line);
      for (int i = 0; i < tokens.length; i++) {
        if (columns.size() <= i) {
          columns.add(new ArrayList<>());
        }
        columns.get(i).add(tokens[i].trim());
      }
    }
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < Math.min(2, columns.size()); i++) {
      ids.addAll(columns.get(i));
    }
    PropertyType idType = inferType(ids);
    FileGraphConfigBuilder builder = GraphConfigBuilder.forFileFormat(Format.EDGE_LIST).setUris(uris)
        .setSeparator(separator).setVertexIdType(idType == PropertyType.STRING ? IdType.STRING : IdType.LONG);
    for (int i = 2; i < columns.size(); i++) {
      builder.addEdgeVectorProperty("prop_" + (i - 1), inferType(columns.get(i)), 0, null);
    }
    return builder.build();
  }
}
