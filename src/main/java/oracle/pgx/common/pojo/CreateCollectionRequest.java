package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;

/**
 * This is a POJO for the HTTP request to create a new collection.
 */

public class CreateCollectionRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public CollectionType type;

  /**
   * The {@link EntityType} of the elements the collection holds
   */
  @JsonInclude
  public EntityType elementType;

  /**
   * The {@link PropertyType} that the collection is supposed to hold
   */
  @JsonInclude
  public PropertyType contentType;

  /**
   * The name the new collection should have
   */
  @JsonInclude
  public String collectionName;

  /**
   * The id of the {@link oracle.pgx.api.Graph} on which the collection should be created.
   */
  @JsonInclude
  public PgxId graphId;

  /**
   * A flag specifying if the collection to be created should be filled with values based on a
   * GraphFilter.
   */
  @JsonInclude
  public boolean fromFilter = false;

  /**
   * The GraphFilter used for the creation of a filter collection.
   */
  @JsonInclude
  @JsonDeserialize(using = GraphFilterDeserializer.class)
  public GraphFilter filter;

  /**
   * A flag specifying if the collection to be created should be filled with vertex ids of a given
   * component.
   */
  @JsonInclude
  public boolean fromComponent = false;

  /**
   * The {@link PgxId} of the component used for the creation of component collections.
   */
  @JsonInclude
  public PgxId componentStorageName;

  /**
   * The id of the component used for the creation of component collections.
   */
  @JsonInclude
  public long componentId;

  /**
   * A flag specifying if the collection to be created holds scalars.
   */
  @JsonInclude
  public boolean isScalarCollection = false;

}
