/*
 * Rebuilds GraphFilter objects from their JSON tree form. deserialize reads the whole value as a
 * tree and hands it to parseGraphFilter. parseGraphFilter dispatches on the type member and
 * recurses into nested filters for set operations and path finding. Edge and vertex filters become
 * result-set, collection or expression filters, depending on which id members are present and
 * non-empty. Both id checks apply the same rules for missing and empty values.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import java.io.IOException;

import oracle.pgx.api.filter.BinaryGraphFilterOperation;
import oracle.pgx.api.filter.FilterType;
import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.filter.GraphFilterWithExpression;
import oracle.pgx.api.filter.PathFindingFilter;
import oracle.pgx.api.filter.internal.EdgeCollectionFilter;
import oracle.pgx.api.filter.ResultSetEdgeFilter;
import oracle.pgx.api.filter.ResultSetVertexFilter;
import oracle.pgx.api.filter.internal.VertexCollectionFilter;
import oracle.pgx.api.internal.Vertex;
import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.JsonUtil;

public class GraphFilterDeserializer extends JsonDeserializer<GraphFilter> {

  @Override
  public GraphFilter deserialize(JsonParser jp, DeserializationContext ctxt)
      throws IOException, JsonProcessingException {

    JsonNode node = (JsonNode)jp.readValueAsTree();

    return parseGraphFilter(node);
  }

  /**
   * Parses the JSON representation of a filter and returns the corresponding
   * {@link GraphFilter}.
   *
   * @param node tree with JSON nodes describing the GraphFilter
   * @return filter
   * @throws IOException thrown when the filter cannot be parsed
   * @throws JsonParseException if parsing of the {@code node} fails
   * @throws JsonMappingException if parsing of the {@code node} fails
   */
  public static GraphFilter parseGraphFilter(final JsonNode node)
      throws IOException, JsonParseException, JsonMappingException {

    // The type drives every branch below. Any FilterType constant without a case falls to the
    // default and throws IllegalEnumConstantException.
    FilterType type = JsonUtil.fromJsonNode(node.get("type"), FilterType.class);

    switch (type) {
    case EDGE:
    case VERTEX:
      // filterExpression is read before the branch is chosen, although only the expression branch
      // uses it. The member must be present, because get returns null when it is absent.
      String filterExpression = node.get("filterExpression").textValue();
      // A non-empty resultSetId takes priority over collectionId. For example, an EDGE node with
      // resultSetId "r1" and collectionId "c1" yields a ResultSetEdgeFilter.
      if (isResultSetFilter(node)) {
        String resultSetId = node.get("resultSetId").textValue();
        String columnName = node.get("columnName").textValue();
        return fromResultSet(type, resultSetId, columnName);
      } else if (isCollectionFilter(node)) {
        String collectionId = node.get("collectionId").textValue();
        // The collection id text is converted to a PgxId before the collection filter is built.
        return fromCollection(type, PgxId.fromString(collectionId));
      } else {
        // When both ids are missing or empty, the filter is built from its type and expression
        // alone.
        return GraphFilterWithExpression.fromTypeAndExpression(type, filterExpression);
      }
    case INTERSECTION:
    case UNION:
      // Both operands are parsed recursively, so each side can itself be a union, an intersection
      // or any other filter type.
      GraphFilter leftFilter = parseGraphFilter(node.get("leftFilter"));
      GraphFilter rightFilter = parseGraphFilter(node.get("rightFilter"));
      return BinaryGraphFilterOperation.fromTypeAndFilters(type, leftFilter, rightFilter);
    case PATH_FINDING:
      // The inner graphFilter is parsed recursively before the endpoints are read.
      GraphFilter filter = parseGraphFilter(node.get("graphFilter"));
      Object sourceVertex;
      Object destinationVertex;
      // Both endpoints are first read as Vertex. If either conversion throws
      // MismatchedInputException, both are read again as plain objects, so after a mismatch
      // neither endpoint keeps its Vertex form. Other exceptions propagate.
      try {
        sourceVertex = JsonUtil.fromJsonNode(node.get("sourceVertex"), Vertex.class);
        destinationVertex = JsonUtil.fromJsonNode(node.get("destinationVertex"),Vertex.class);
      } catch (MismatchedInputException e) {
        // Fall back to plain objects when the vertices cannot be read as Vertex.
        sourceVertex = JsonUtil.fromJsonNode(node.get("sourceVertex"), Object.class);
        destinationVertex = JsonUtil.fromJsonNode(node.get("destinationVertex"), Object.class);

      }
      return new PathFindingFilter(filter, sourceVertex, destinationVertex);
    default:
      throw new IllegalEnumConstantException(type);
    }
  }

  /**
   * Maps a filter type to its result-set filter class. Only EDGE and VERTEX have one; any other
   * type throws IllegalArgumentException with the lowercased type name in the message.
   */
  private static GraphFilter fromResultSet(FilterType type, final String resultSetId, final String
      columnName) {
    switch (type) {
    case EDGE:
      return new ResultSetEdgeFilter(resultSetId, columnName);
    case VERTEX:
      return new ResultSetVertexFilter(resultSetId, columnName);
    default:
      throw new IllegalArgumentException(ErrorMessages.getMessage("NO_EXPRESSION_FILTER", type.toString().toLowerCase()));
    }
  }

  /**
   * Returns true only when resultSetId is present, textual and non-empty. A numeric or JSON null
   * member gives null from textValue and so counts as absent.
   */
  private static boolean isResultSetFilter(final JsonNode node) {
    JsonNode resultSetIdNode = node.get("resultSetId");
    if (resultSetIdNode == null) {
      return false;
    }
    String resultSetId = resultSetIdNode.textValue();
    return (resultSetId != null) && (!resultSetId.isEmpty());
  }

  /**
   * Same dispatch as fromResultSet, but for collection-backed filters, with the same error for
   * other types.
   */
  private static GraphFilter fromCollection(FilterType type, final PgxId collectionId) {
    switch (type) {
      case EDGE:
        return new EdgeCollectionFilter(collectionId);
      case VERTEX:
        return new VertexCollectionFilter(collectionId);
      default:
        throw new IllegalArgumentException(ErrorMessages.getMessage("NO_EXPRESSION_FILTER", type.toString().toLowerCase()));
    }
  }

  /**
   * Same test as isResultSetFilter, applied to collectionId: a missing, non-text or empty id means
   * no collection filter.
   */
  private static boolean isCollectionFilter(final JsonNode node) {
    JsonNode collectionId = node.get("collectionId");
    if (collectionId == null) {
      return false;
    }
    String id = collectionId.textValue();
    return ((id != null) && (!id.isEmpty()));
  }

}
