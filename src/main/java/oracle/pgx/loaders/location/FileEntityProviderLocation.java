/*
 * Records the file URIs one provider is read from, with the kind fixed to FILE. The constructor
 * copies the caller's list, so later changes to that list do not reach the location, and a null
 * list fails at once with a NullPointerException.
 */
package oracle.pgx.loaders.location;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import oracle.pgx.common.types.EntityType;
import oracle.pgx.config.ProviderFormat;

/**
 * Provider data in files.
 */
public class FileEntityProviderLocation extends EntityProviderLocation {

  @JsonProperty
  private List<String> uris;

  private FileEntityProviderLocation() {
    super(LocationKind.FILE, null, null);
  }

  public FileEntityProviderLocation(List<String> uris, EntityType entityType, ProviderFormat format) {
    super(LocationKind.FILE, entityType, format);
    this.uris = new ArrayList<>(uris);
  }

  public List<String> getUris() {
    return uris;
  }
}
