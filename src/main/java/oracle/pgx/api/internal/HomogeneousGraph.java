/*
 * Presents a Graph as a graph with exactly one vertex table "V" and one edge table "E". The
 * constructors that build a new Graph replace its empty table maps with freshly made "V" and "E"
 * tables, while the wrapping constructor uses the given Graph as it is. Every property and label
 * accessor goes through the wrapped graph's main tables, so a wrapped graph with several tables in
 * a map makes them throw UnsupportedOperationException. The id and links are also read from and
 * written to the wrapped graph.
 */
package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.pgx.api.GraphMetaData;
import oracle.pgx.common.Link;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.PrettyPrint;

public class HomogeneousGraph extends Self {

  private Graph graph;

  /**
   * The default Graph starts with no tables, so the forged ones are installed right after it is
   * wrapped; without them getNodeProperties would throw NullPointerException.
   */
  public HomogeneousGraph() {
    this(new Graph());
    graph.setVertexTables(getForgedVertexTables(true));
    graph.setEdgeTables(getForgedEdgeTables(true));
  }

  /**
   * Keeps a reference to the given graph, so changes made through either object are seen by both.
   */
  public HomogeneousGraph(Graph simpleGraph) {
    this.graph = simpleGraph;
  }

  public HomogeneousGraph(PgxId graphId,
                          String graphName,
                          boolean transientFlag) {
    this(new Graph(graphId, graphName, new GraphMetaData(IdType.INTEGER, IdType.LONG), transientFlag));
    graph.setVertexTables(getForgedVertexTables(true));
    graph.setEdgeTables(getForgedEdgeTables(true));
  }

  public HomogeneousGraph(PgxId graphId,
                          String graphName,
                          GraphMetaData metaData,
                          boolean transientFlag) {
    this(new Graph(graphId, graphName, metaData, transientFlag));
    graph.setVertexTables(getForgedVertexTables(true));
    graph.setEdgeTables(getForgedEdgeTables(true));
  }

  /**
   * The forged tables are made with transientFlag true even when the graph itself is not
   * transient.
   */
  private static Map<String, VertexTable> getForgedVertexTables(boolean transientFlag) {
    Map<String, VertexTable> forgedVertexTables = new HashMap<>();
    forgedVertexTables.put("V", new VertexTable("V", transientFlag, null, null, false));
    return forgedVertexTables;
  }

  private static Map<String, EdgeTable> getForgedEdgeTables(boolean transientFlag) {
    Map<String, EdgeTable> forgedEdgeTables = new HashMap<>();
    // The edge table's constructor also receives "V" twice, the name of the forged vertex table.
    forgedEdgeTables.put("E", new EdgeTable("E", "V", "V", transientFlag, null, null, false));
    return forgedEdgeTables;
  }

  /**
   * Hidden from JSON, so the wrapped graph is not serialized as a nested object; its state appears
   * through the delegating getters instead.
   */
  @JsonIgnore
  public Graph getResult() {
    return this.graph;
  }

  public long getAgeMs() {
    return graph.getAgeMs();
  }

  public void setAgeMs(long ageMs) {
    graph.setAgeMs(ageMs);
  }

  public boolean isTransient() {
    return graph.isTransient();
  }

  public void setTransient(boolean transientFlag) {
    graph.setTransient(transientFlag);
  }

  public String getGraphName() {
    return graph.getGraphName();
  }

  public void setGraphName(String graphName) {
    graph.setGraphName(graphName);
  }

  public GraphMetaData getMetaData() {
    return graph.getMetaData();
  }

  public void setMetaData(GraphMetaData metaData) {
    graph.setMetaData(metaData);
  }

  @Override
  public String toString() {
    return PrettyPrint.prettify(this);
  }

  public LinkedHashMap<PgxId, Property> getNodeProperties() {
    return graph.getMainVertexTable().getVertexProperties();
  }

  public void setNodeProperties(LinkedHashMap<PgxId, Property> nodeProps) {
    graph.getMainVertexTable().setVertexProperties(nodeProps);
  }

  public void addNodeProperty(PgxId id, Property property) {
    graph.getMainVertexTable().addVertexProperty(id, property);
  }

  @JsonIgnore
  public Set<String> getEdgePropertyNames() {
    return graph.getMainEdgeTable().getEdgePropertyNames();
  }

  public LinkedHashMap<PgxId, Property> getEdgeProperties() {
    return graph.getMainEdgeTable().getEdgeProperties();
  }

  public void setEdgeProperties(LinkedHashMap<PgxId, Property> edgeProps) {
    graph.getMainEdgeTable().setEdgeProperties(edgeProps);
  }

  public void addEdgeProperty(PgxId id, Property property) {
    graph.getMainEdgeTable().addEdgeProperty(id, property);
  }

  public Property getVertexLabels() {
    return graph.getMainVertexTable().getVertexLabels();
  }

  public void setVertexLabels(Property property) {
    graph.getMainVertexTable().setVertexLabels(property);
  }

  public Property getEdgeLabel() {
    return graph.getMainEdgeTable().getEdgeLabel();
  }

  public void setEdgeLabel(Property property) {
    graph.getMainEdgeTable().setEdgeLabel(property);
  }

  /**
   * Returns the wrapped graph's links, such as the self link added by its constructor, in place of
   * any held by this wrapper.
   */
  @Override
  public List<Link> getLinks() {
    return graph.getLinks();
  }

  /**
   * Goes through getGraphId, so the id string is parsed into a PgxId and then formatted again.
   */
  @Override
  public String getId() {
    return graph.getGraphId().toString();
  }

  @Override
  public void setId(String id)
  {
    graph.setId(id);
  }
}
