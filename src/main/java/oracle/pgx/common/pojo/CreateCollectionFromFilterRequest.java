/*
 * Carries the collection type, graph filter and name for creating a collection from a filter.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.common.types.CollectionType;

/**
 * POJO to represent a create-collection-from-filter request
 */
public class CreateCollectionFromFilterRequest extends UnsafeHttpMethodRequest {

	@JsonInclude
	public CollectionType type;

	/**
	 * The filter is read through GraphFilterDeserializer and is always included on output.
	 */
	@JsonDeserialize(using = GraphFilterDeserializer.class)
	@JsonInclude
	public GraphFilter filter;

	@JsonInclude
	public String collectionName;
}
