package oracle.pgx.common.pojo;

/**
 * Very simple pojo class used to carry PGQL query send query results
 */
public class PgqlResultSetResponse {

  /**
   * Public fields with no accessors, filled in and read directly by serialization.
   */
  public boolean exists;

  public String graphName;

  public String resultSetId;

  public long numResults;
}
