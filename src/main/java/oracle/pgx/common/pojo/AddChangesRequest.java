package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import oracle.pgx.api.internal.Changes;
import oracle.pgx.api.internal.EdgeChanges;
import oracle.pgx.api.internal.VertexChanges;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ChangeTrackingMap;
import oracle.pgx.config.IdGenerationStrategy;
import oracle.pgx.config.OnAddExistingElement;
import oracle.pgx.config.OnInvalidChange;
import oracle.pgx.config.OnRequiredConversion;

/**
 * Holds the parameters of a add changes request.
 */
public class AddChangesRequest extends UnsafeHttpMethodRequest {

  /**
   * the name of the changeset to be added.
   */
  @JsonInclude
  public String changeSetName;

  /**
   * the additions/deletions/updates to the vertices.
   */
  @JsonInclude
  public List<? extends ChangeTrackingMap.ChangeSetEntry<?, VertexChanges>> vertexChanges;

  /**
   * the additions/deletions/updates to the edges.
   */
  @JsonInclude
  public List<ChangeTrackingMap.ChangeSetEntry<Object, EdgeChanges>> edgeChanges;

  /**
   * the map of property name to property type for vertices.
   */
  @JsonInclude
  public Map<String, PropertyType> vertexPropTypes;

  /**
   * the map of property name to property type for edges.
   */
  @JsonInclude
  public Map<String, PropertyType> edgePropTypes;

  /**
   * the id type of vertices.
   */
  @JsonInclude
  public IdType vertexIdType;


  /**
   * the ID of the graph the request refers to.
   */
  @JsonInclude
  public PgxId graphId;

  /**
   * The strategy to adopt when adding existing vertex.
   */
  @JsonInclude
  public OnAddExistingElement addExistingVertexPolicy;

  /**
   * The strategy to adopt when adding existing edge.
   */
  @JsonInclude
  public OnAddExistingElement addExistingEdgePolicy;

  /**
   * The strategy to adopt when removing non existing edge or non existing property or applying label values of locked
   * providers.
   */
  @JsonInclude
  public OnInvalidChange invalidChangePolicy;

  /**
   * The strategy to adopt when automatically converting properties.
   */
  @JsonInclude
  public OnRequiredConversion conversionPolicy;

  /**
   * The strategy to adopt for generating vertex IDs.
   */
  @JsonInclude
  public IdGenerationStrategy vertexIdGenerationStrategy;

  /**
   * The strategy to adopt for generating edge IDs.
   */
  @JsonInclude
  public IdGenerationStrategy edgeIdGenerationStrategy;

  /**
   * Hidden from JSON so that the method is not treated as a serializable property.
   */
  @JsonIgnore
  public void fixTypes() throws IOException {
    // Coerces deserialized vertex change values to the declared property and id types, which
    // generic JSON mapping cannot know.
    Changes.fixVertexChanges(vertexChanges, vertexPropTypes, vertexIdType);
    // Edge changes use the vertex id type too, because edges refer to their endpoint vertices by
    // vertex id.
    Changes.fixEdgeChanges(edgeChanges, edgePropTypes, vertexIdType);
  }
}
