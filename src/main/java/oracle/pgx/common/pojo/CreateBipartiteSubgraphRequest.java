/*
 * Carries the vertex set, side property name and in-place or direction options for building a
 * bipartite subgraph.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;

/**
 * POJO class for bipartite subgraph request
 */
public class CreateBipartiteSubgraphRequest extends MutateRequest {

	@JsonInclude
	public PgxId nodeSetName;

	@JsonInclude
	public String isLeftPropName;

	@JsonInclude
	public Boolean inPlace;

	/**
	 * Both flags default to false but are boxed, so JSON can still set them to null.
	 */
	@JsonInclude
	public Boolean fromLeftSet = false;

	@JsonInclude
	public Boolean fromInDegree = false;
}
