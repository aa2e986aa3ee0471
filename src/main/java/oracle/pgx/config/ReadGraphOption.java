package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import oracle.pgx.common.types.PropertyType;

/**
 * An option for reading a graph by name, e.g. from a PG view.
 */
public final class ReadGraphOption {

  @JsonProperty
  private String option;
  @JsonProperty
  private String propertyKey;
  @JsonProperty
  private PropertyType propertyType;

  /**
   * Private and empty, for Jackson to create an instance before it fills in the annotated fields.
   */
  private ReadGraphOption() {
  }

  private ReadGraphOption(String option, String propertyKey, PropertyType propertyType) {
    this.option = option;
    this.propertyKey = propertyKey;
    this.propertyType = propertyType;
  }

  /**
   * Vertex ids are unique by the given property key, which has the given type (PG views only).
   */
  public static ReadGraphOption vertexIdsUniqueByPropertyKey(String propertyKey, PropertyType propertyType) {
    return new ReadGraphOption("vertex_ids_unique_by_property_key", propertyKey, propertyType);
  }

  @Override
  public String toString() {
    // Example: vertexIdsUniqueByPropertyKey("id", t) prints vertex_ids_unique_by_property_key(id,
    // t).
    return option + "(" + propertyKey + ", " + propertyType + ")";
  }
}
