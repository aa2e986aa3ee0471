/*
 * Mutation request with three flags, ascending, out-degree and in place, each false when omitted.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

public class SortByDegreeRequest extends MutateRequest {

  @JsonInclude
  public boolean ascending;

  @JsonInclude
  public boolean useOutDegree;

  @JsonInclude
  public boolean inPlace;
}
