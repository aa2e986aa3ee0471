package oracle.pgx.common.pojo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import oracle.pgx.api.filter.BinaryGraphFilterOperation;
import oracle.pgx.api.filter.EdgeFilter;
import oracle.pgx.api.filter.FilterType;
import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.filter.PathFindingFilter;
import oracle.pgx.api.filter.ResultSetEdgeFilter;
import oracle.pgx.api.filter.VertexFilter;
import oracle.pgx.api.filter.internal.VertexCollectionFilter;
import oracle.pgx.api.internal.Vertex;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.JsonUtil;

/**
 * Filters travel to the engine as JSON written from their getters and are read back by
 * GraphFilterDeserializer.
 */
class GraphFilterJsonTest {

  private static GraphFilter roundTrip(GraphFilter filter) throws Exception {
    return GraphFilterDeserializer.parseGraphFilter(JsonUtil.readTopLevelJsonToTree(JsonUtil.toJson(filter)));
  }

  @Test
  void nestedUnionAndIntersectionKeepTheirOperands() throws Exception {
    PgxId collectionId = new PgxId(UUID.randomUUID());
    GraphFilter filter = BinaryGraphFilterOperation.fromTypeAndFilters(FilterType.UNION,
        new VertexFilter("v.age > 3"),
        BinaryGraphFilterOperation.fromTypeAndFilters(FilterType.INTERSECTION,
            new VertexCollectionFilter(collectionId), new ResultSetEdgeFilter("rs1", "e")));

    BinaryGraphFilterOperation union = (BinaryGraphFilterOperation) roundTrip(filter);
    assertEquals(FilterType.UNION, union.getType());
    VertexFilter left = assertInstanceOf(VertexFilter.class, union.getLeftFilter());
    assertEquals("v.age > 3", left.getFilterExpression());
    BinaryGraphFilterOperation intersection = (BinaryGraphFilterOperation) union.getRightFilter();
    assertEquals(FilterType.INTERSECTION, intersection.getType());
    assertEquals(collectionId,
        assertInstanceOf(VertexCollectionFilter.class, intersection.getLeftFilter()).getCollectionId());
    ResultSetEdgeFilter resultSetFilter = assertInstanceOf(ResultSetEdgeFilter.class, intersection.getRightFilter());
    assertEquals("rs1", resultSetFilter.getResultSetId());
    assertEquals("e", resultSetFilter.getColumnName());
    assertNull(resultSetFilter.getFilterExpression());
  }

  @Test
  void pathFindingFilterKeepsItsEndpointsAsVerticesWithTypedKeys() throws Exception {
    PgxId graphId = new PgxId(UUID.randomUUID());
    Vertex source = new Vertex(graphId, "V", IdType.LONG, 5L);
    Vertex destination = new Vertex(graphId, "V", IdType.LONG, 7L);

    PathFindingFilter read = (PathFindingFilter) roundTrip(
        new PathFindingFilter(EdgeFilter.fromExpression("e.weight < 2"), source, destination));
    assertEquals(source, read.getSourceVertex());
    assertEquals(destination, read.getDestinationVertex());
    assertEquals(5L, ((Vertex) read.getSourceVertex()).getKey());
    assertEquals("e.weight < 2", ((EdgeFilter) read.getGraphFilter()).getFilterExpression());
  }
}
