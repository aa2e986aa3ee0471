/*
 * Request body that describes changes to an existing graph: providers to add, with or without
 * data, providers to remove by name, whether edge providers are removed along with them, and the
 * name and data source version for the result.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import oracle.pgx.common.PgxId;

/**
 * Holds the parameters of an alter graph request.
 */
public class AlterGraphRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public PgxId oldGraphId;

  @JsonInclude
  public String newGraphName;

  @JsonInclude
  public boolean cascadeEdgeProviderRemovals;

  /**
   * LinkedHashMap keeps the added providers in the order they were given.
   */
  @JsonInclude
  public LinkedHashMap<String, EntityProviderConfigContainer> addedVertexProviders;

  @JsonInclude
  public LinkedHashMap<String, EntityProviderConfigContainer> addedEdgeProviders;

  @JsonInclude
  public LinkedHashMap<String, EntityProviderConfigContainer> addedEmptyVertexProviders;

  @JsonInclude
  public LinkedHashMap<String, EntityProviderConfigContainer> addedEmptyEdgeProviders;

  /**
   * The removal sets start empty rather than null, so a request built without removals still holds
   * sets that can be iterated.
   */
  @JsonInclude
  public Set<String> removedVertexProviders = new HashSet<>();

  @JsonInclude
  public Set<String> removedEdgeProviders = new HashSet<>();

  @JsonInclude
  public String dataSourceVersion;

}
