package oracle.pgx.loaders.location;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import oracle.pgx.config.ReadGraphOption;

/**
 * A graph defined by a PG view in a database, named {@code VIEW} or {@code SCHEMA.VIEW}.
 */
public class PgViewGraphLocation extends GraphLocation {

  @JsonProperty
  private String schema;
  @JsonProperty
  private String viewName;
  @JsonProperty
  private List<ReadGraphOption> options;
  @JsonProperty
  private String jdbcUrl;
  @JsonProperty
  private String username;
  @JsonProperty
  private String password;
  @JsonProperty
  private String dataSourceId;

  /**
   * Used by Jackson and by fromQualifiedName, which sets every field.
   */
  private PgViewGraphLocation() {
  }

  public static PgViewGraphLocation fromQualifiedName(String qualifiedName, List<ReadGraphOption> options) {
    return fromQualifiedName(qualifiedName, options, null, null, null, null);
  }

  /**
   * A location from a qualified view name and the connection to use; null connection values leave the
   * choice to the engine.
   */
  public static PgViewGraphLocation fromQualifiedName(String qualifiedName, List<ReadGraphOption> options,
      String jdbcUrl, String username, String password, String dataSourceId) {
    PgViewGraphLocation location = new PgViewGraphLocation();
    // Splits at the first dot. "S.V" gives schema S and view V, and "A.B.C" gives schema A and
    // view "B.C". "V" gives a null schema and view V, since dot + 1 is 0. A null name throws
    // NullPointerException.
    int dot = qualifiedName.indexOf('.');
    location.schema = dot < 0 ? null : qualifiedName.substring(0, dot);
    location.viewName = qualifiedName.substring(dot + 1);
    // The options are copied; null stays null rather than becoming an empty list.
    location.options = options == null ? null : new ArrayList<>(options);
    location.jdbcUrl = jdbcUrl;
    location.username = username;
    location.password = password;
    location.dataSourceId = dataSourceId;
    return location;
  }

  public String getSchema() {
    return schema;
  }

  public String getViewName() {
    return viewName;
  }

  public String getJdbcUrl() {
    return jdbcUrl;
  }

  public String getUsername() {
    return username;
  }

  public String getDataSourceId() {
    return dataSourceId;
  }
}
