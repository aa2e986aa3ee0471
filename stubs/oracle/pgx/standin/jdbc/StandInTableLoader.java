/*
 * Stand-in for the graph analytics engine's database loader, not the engine: it loads a
 * partitioned graph whose vertex and edge providers are database tables (read through JDBC, e.g.
 * from the StandInDatabase stand-in) into a StandInGraph of the engine stand-in. Every provider's
 * label is its label, else its name. The graph's data source version records, per provider, the
 * system change number its table was read at, as the flashback synchronizer reads it back.
 */
package oracle.pgx.standin.jdbc;

import static oracle.pgql.lang.ir.PgqlUtils.printIdentifier;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.pgx.api.internal.synchronizer.PartitionedDataSourceVersion;
import oracle.pgx.api.internal.synchronizer.RdbmsUtils;
import oracle.pgx.api.internal.synchronizer.ResultSetConverter;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.SqlSanitizationUtils;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.RdbmsEntityProviderConfig;
import oracle.pgx.standin.StandInEdge;
import oracle.pgx.standin.StandInGraph;
import oracle.pgx.standin.StandInProperty;
import oracle.pgx.standin.StandInState;

public final class StandInTableLoader {

  private StandInTableLoader() {
  }

  private interface RowReader {
    void read(ResultSet rs, String label) throws SQLException;
  }

  /** Reads the graph of a partitioned config whose providers are database tables. */
  public static StandInGraph read(GraphConfig graphConfig, PgxId id) throws IOException, SQLException {
    PartitionedGraphConfig config = (PartitionedGraphConfig) graphConfig;
    IdType vertexIdType = config.getVertexIdType() == null ? IdType.LONG : config.getVertexIdType();
    StandInGraph graph = new StandInGraph(id, null, vertexIdType);
    graph.config = graphConfig;
    graph.hasVertexLabels = true;
    graph.hasEdgeLabel = true;
    Map<String, Long> vertexScns = new LinkedHashMap<>();
    Map<String, Long> edgeScns = new LinkedHashMap<>();
    for (EntityProviderConfig provider : config.getVertexProviders()) {
      read(config, (RdbmsEntityProviderConfig) provider, vertexScns, (rs, label) -> {
        Object vertexId = ResultSetConverter.getKeyColumnValue(rs, vertexIdType,
            ((RdbmsEntityProviderConfig) provider).getKeyColumn());
        graph.addVertex(vertexId, Collections.singleton(label));
        setValues(graph, EntityType.VERTEX, provider, vertexId, rs);
      });
    }
    for (EntityProviderConfig provider : config.getEdgeProviders()) {
      RdbmsEntityProviderConfig edges = (RdbmsEntityProviderConfig) provider;
      read(config, edges, edgeScns, (rs, label) -> {
        long edgeId = edges.getKeyColumn() == null ? graph.nextEdgeId() : rs.getLong(edges.getKeyColumn());
        graph.addEdge(new StandInEdge(edgeId,
            ResultSetConverter.getKeyColumnValue(rs, vertexIdType, edges.getSourceColumn()),
            ResultSetConverter.getKeyColumnValue(rs, vertexIdType, edges.getDestinationColumn()), label));
        setValues(graph, EntityType.EDGE, provider, edgeId, rs);
      });
    }
    graph.dataSourceVersion = JsonUtil.toJson(new PartitionedDataSourceVersion(vertexScns, edgeScns));
    return graph;
  }

  /** Reads the current change number, then the provider's table, row by row. */
  private static void read(PartitionedGraphConfig config, RdbmsEntityProviderConfig provider,
      Map<String, Long> scns, RowReader reader) throws SQLException {
    String url = provider.getJdbcUrl() != null ? provider.getJdbcUrl() : config.getJdbcUrl();
    String user = provider.getUsername() != null ? provider.getUsername() : config.getUsername();
    String password = provider.getPassword() != null ? provider.getPassword() : config.getPassword();
    String schema = provider.getSchema() != null ? provider.getSchema() : config.getSchema();
    StringBuilder sql = new StringBuilder("SELECT ");
    for (String column : new String[] {provider.getKeyColumn(), provider.getSourceColumn(),
        provider.getDestinationColumn()}) {
      if (column != null) {
        sql.append(printIdentifier(column)).append(", ");
      }
    }
    for (GraphPropertyConfig p : provider.getProps()) {
      String column = p.getColumn() == null ? p.getName() : p.getColumn();
      sql.append(printIdentifier(column)).append(" AS ").append(printIdentifier(p.getName())).append(", ");
    }
    sql.setLength(sql.length() - 2);
    sql.append(" FROM ").append(schema == null ? "" : SqlSanitizationUtils.escapeAndEnquoteOracleUserName(schema)
        + ".").append(SqlSanitizationUtils.escapeAndEnquoteIdentifier(provider.getLoadedDatabaseTableName()));
    String label = provider.getLabel() != null ? provider.getLabel() : provider.getName();
    try (Connection conn = DriverManager.getConnection(url, user, password);
        Statement statement = conn.createStatement()) {
      scns.put(provider.getName(), RdbmsUtils.getCurrentScn(conn));
      try (ResultSet rs = statement.executeQuery(sql.toString())) {
        while (rs.next()) {
          reader.read(rs, label);
        }
      }
    }
  }

  private static void setValues(StandInGraph graph, EntityType type, EntityProviderConfig provider, Object key,
      ResultSet rs) throws SQLException {
    for (GraphPropertyConfig p : provider.getProps()) {
      StandInProperty property = graph.properties(type).computeIfAbsent(p.getName(),
          n -> new StandInProperty(StandInState.newId(), n, type, p.getType(), p.getDimension(), false));
      property.values.put(key, ResultSetConverter.getParsedObject(rs, p.getName(), p.getType()));
    }
  }
}
