/*
 * Stand-in for the graph analytics engine, not the engine: a query result held in memory, handed
 * to the client as the result-set proxy through which it pages.
 */
package oracle.pgx.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import oracle.pgql.lang.PgqlException;
import oracle.pgx.api.PgqlResultElement;
import oracle.pgx.api.internal.PgqlResultSetProxy;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.GraphConfig;

/** The columns and rows of a query result; rows are numbered from 1, as the client's cursor counts. */
public class StandInResultSet implements PgqlResultSetProxy {
  private final String id = UUID.randomUUID().toString();
  private final PgxId graphId;
  public final List<PgqlResultElement> elements = new ArrayList<>();
  public final List<List<Object>> rows = new ArrayList<>();

  public StandInResultSet(PgxId graphId) {
    this.graphId = graphId;
  }

  public void addColumn(PgqlResultElement.Type type, String name, IdType idType) {
    elements.add(new PgqlResultElement(type, null, name, idType));
  }

  /** The result element type of values of a property type. */
  public static PgqlResultElement.Type typeOf(PropertyType type, int dimension) {
    if (dimension > 0) {
      return PgqlResultElement.Type.ARRAY;
    }
    switch (type) {
      case LOCAL_DATE:
        return PgqlResultElement.Type.DATE;
      case RO_STRING_SET:
        return PgqlResultElement.Type.VERTEX_LABELS;
      default:
        return PgqlResultElement.Type.valueOf(type.name());
    }
  }

  /** The property type of values of a result element type (vertices and edges by their ids). */
  public static PropertyType propertyTypeOf(PgqlResultElement element) {
    switch (element.getElementType()) {
      case DATE:
        return PropertyType.LOCAL_DATE;
      case VERTEX:
        IdType idType = element.getVertexEdgeIdType();
        return idType == IdType.INTEGER ? PropertyType.INTEGER : idType == IdType.STRING ? PropertyType.STRING
            : PropertyType.LONG;
      case EDGE:
        return PropertyType.LONG;
      case EDGE_LABEL:
      case VERTEX_LABELS:
      case POINT2D:
      case ARRAY:
        return PropertyType.STRING;
      default:
        return PropertyType.valueOf(element.getElementType().name());
    }
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public PgxId getGraphId() {
    return graphId;
  }

  @Override
  public List<? extends PgqlResultElement> getResultElements() {
    return elements;
  }

  @Override
  public Iterable<List<Object>> getResults() {
    return rows;
  }

  @Override
  public List<Object> getResultRow(long rowIndex) throws PgqlException {
    if (rowIndex < 1 || rowIndex > rows.size()) {
      throw new PgqlException("row " + rowIndex + " is not between 1 and " + rows.size());
    }
    return rows.get((int) rowIndex - 1);
  }

  @Override
  public long getNumResults() {
    return rows.size();
  }

  @Override
  public GraphConfig getCreatePropertyGraphConfig() {
    return null;
  }
}
