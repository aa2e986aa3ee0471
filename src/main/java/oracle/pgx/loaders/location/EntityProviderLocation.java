package oracle.pgx.loaders.location;

import com.fasterxml.jackson.annotation.JsonProperty;

import oracle.pgx.common.types.EntityType;
import oracle.pgx.config.ProviderFormat;

/**
 * Where the data of one provider (e.g. a frame) is read from; {@code locationKind} tells the kind
 * in JSON.
 */
public abstract class EntityProviderLocation {

  /** The kinds of provider locations. */
  public enum LocationKind {
    FILE,
    DB
  }

  /**
   * Each subclass constructor fixes this to its own kind. JSON can still overwrite it when
   * deserialized.
   */
  @JsonProperty
  private LocationKind locationKind;
  @JsonProperty
  private EntityType entityType;
  @JsonProperty
  private ProviderFormat format;

  /**
   * Subclass no-argument constructors pass null type and format, and Jackson fills them from JSON.
   */
  protected EntityProviderLocation(LocationKind locationKind, EntityType entityType, ProviderFormat format) {
    this.locationKind = locationKind;
    this.entityType = entityType;
    this.format = format;
  }

  public ProviderFormat getFormat() {
    return format;
  }
}
