package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.annotation.Nullable;

import oracle.pgx.common.PgxId;

public class PgqlQueryRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public String pgqlQuery;

  /**
   * graphId may be null, and the boxed mode flags may also arrive as null.
   */
  @Nullable
  @JsonInclude
  public PgxId graphId;

  /**
   * The schema strictness mode to use for the query.
   */
  @JsonInclude
  public Boolean schemaStrictnessMode;

  /**
   * The lazy evaluation mode to use for the query.
   */
  @JsonInclude
  public Boolean lazyEvaluationMode;
}
