/*
 * Holds the inputs for creating a graph: a change set, the old graph id, vertex id type, property
 * types, the new name and a builder config.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Map;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.GraphBuilderConfig;

/**
 * POJO to represent a graph creation request.
 */
public class BuildGraphRequest extends UnsafeHttpMethodRequest {

	@JsonInclude
	public String changeSetName;

	@JsonInclude
	public PgxId oldGraphId;

	@JsonInclude
	public IdType vertexIdType;

	@JsonInclude
	public Map<String, PropertyType> vertexPropTypes;

	@JsonInclude
	public Map<String, PropertyType> edgePropTypes;

	@JsonInclude
	public String newGraphName;

	/**
	 * The config is read through GraphBuilderConfigDeserializer instead of default bean mapping,
	 * and unlike the other fields it has no JsonInclude.
	 */
	@JsonDeserialize(using = GraphBuilderConfigDeserializer.class)
	public GraphBuilderConfig config;

	@JsonInclude
	public String dataSourceVersion;
}
