/*
 * Carries the collection, namespace and id for creating a collection proxy.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;

/**
 * POJO to represent a create collection proxy request.
 */
public class CreateCollectionProxyRequest extends UnsafeHttpMethodRequest {

	@JsonInclude
	public PgxId collectionName;

	@JsonInclude
	public PgxId collectionNamespace;

	@JsonInclude
	public long id;

	/**
	 * Defaults to false but is boxed, so it can still be set to null.
	 */
	@JsonInclude
	public Boolean isComponentCollection = false;
}
