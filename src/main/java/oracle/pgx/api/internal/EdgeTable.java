package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.Set;

import oracle.pgx.api.EdgeProviderMetaData;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;

/**
 * Edge table that also records the names of the vertex tables its edges start and end in; label
 * and property storage come from EntityTable.
 */
public class EdgeTable extends EntityTable<EdgeProviderMetaData> {

  protected String sourceVertexTableName;
  protected String destinationVertexTableName;

  /**
   * Leaves name and both vertex table names null, so every field must be filled through setters
   * afterwards.
   */
  public EdgeTable() {
    super(EntityType.EDGE);
  }

  /**
   * Construct a new EdgeTable.
   *
   * @param name Name of the edge table
   * @param destinationVertexTable table name of the destination vertex table
   * @param sourceVertexTable table name of the source vertex table
   */
  public EdgeTable(String name, String destinationVertexTable, String sourceVertexTable) {
    super(EntityType.EDGE, name);
    destinationVertexTableName = destinationVertexTable;
    sourceVertexTableName = sourceVertexTable;
  }

  /**
   * Construct a new EdgeTable.
   *
   * @param name Table name of this edge table
   * @param sourceVertexTable table name of the source vertex table
   * @param destinationVertexTable table name of the destination vertex table
   * @param isTransient flag to decide if this file is transient
   * @param keyPropertyName name of the key property
   * @param entityKeyType type for the key column
   * @param isIdentityKeyMapping flag to indicate which IDs to be loaded are 0...n -1 , and they
   *     will be loaded as it is.
   */
  public EdgeTable(
      final String name,
      final String sourceVertexTable,
      final String destinationVertexTable,
      boolean isTransient,
      String keyPropertyName,
      IdType entityKeyType,
      boolean isIdentityKeyMapping) {
    // Source and destination are assigned here in parameter order, unlike the three-argument
    // constructor.
    super(EntityType.EDGE, name, isTransient, keyPropertyName, entityKeyType, isIdentityKeyMapping);
    sourceVertexTableName = sourceVertexTable;
    destinationVertexTableName = destinationVertexTable;
  }

  /**
   * Construct a new EdgeTable without source and destination vertex table names.
   *
   * @param name Table name of this edge table
   * @param isTransient flag to decide if this file is transient
   * @param keyPropertyName name of the key property
   * @param entityKeyType type for the key column
   * @param isIdentityKeyMapping flag to indicate which IDs to be loaded are 0...n -1 , and they
   *     will be loaded as it is.
   */
  public EdgeTable(
      final String name,
      boolean isTransient,
      String keyPropertyName,
      IdType entityKeyType,
      boolean isIdentityKeyMapping) {
    // Both vertex table names stay null until setSourceVertexTableName and
    // setDestinationVertexTableName are called.
    this(name, null, null, isTransient, keyPropertyName, entityKeyType, isIdentityKeyMapping);
  }

  /**
   * Getter for the source table name.
   *
   * @return the table name
   */
  public String getSourceVertexTableName() {
    return sourceVertexTableName;
  }

  /**
   * Setter for the source table name.
   *
   * @param sourceVertexTableName the name to be set
   */
  public void setSourceVertexTableName(String sourceVertexTableName) {
    this.sourceVertexTableName = sourceVertexTableName;
  }

  /**
   * Getter for the destination table name.
   *
   * @return the table name
   */
  public String getDestinationVertexTableName() {
    return destinationVertexTableName;
  }

  /**
   * Setter for the destination table name.
   *
   * @param destinationVertexTableName the name to be set
   */
  public void setDestinationVertexTableName(String destinationVertexTableName) {
    this.destinationVertexTableName = destinationVertexTableName;
  }

  /**
   * Set the label property for this edge table.
   *
   * @param property the label property
   */
  public void setEdgeLabel(Property property) {
    // Delegates to setLabel, which asserts the property is null or belongs to an edge entity.
    setLabel(property);
  }

  /**
   * @return the label property if set and null otherwise
   */
  public Property getEdgeLabel() {
    return getLabel();
  }

  /**
   * @return {@link LinkedHashMap} of all edge properties
   */
  public LinkedHashMap<PgxId, Property> getEdgeProperties() {
    // Returns the live map held by EntityTable, so changes made by the caller alter this table.
    return getProperties();
  }

  /**
   * @param edgeProps {@link LinkedHashMap} of all edge properties
   */
  public void setEdgeProperties(LinkedHashMap<PgxId, Property> edgeProps) {
    // The map is copied on set, so later changes to edgeProps are not seen here.
    setProperties(edgeProps);
  }

  /**
   * Add a property to the set of edge properties
   *
   * @param id the unique property identifier
   * @param property the property to be added
   */
  public void addEdgeProperty(PgxId id, Property property) {
    // Asserts the property is an edge property; an existing id is overwritten.
    addProperty(id, property);
  }

  /**
   * @return a {@link Set} of all edge property names
   */
  @JsonIgnore
  public Set<String> getEdgePropertyNames() {
    // Duplicate names collapse into one entry, and it is left out of JSON because it is derived
    // from the properties.
    return getPropertyNames();
  }
}
