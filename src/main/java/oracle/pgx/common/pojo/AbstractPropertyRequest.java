package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.types.EntityType;

/**
 * Base class for property requests.
 */
public abstract class AbstractPropertyRequest extends UnsafeHttpMethodRequest {
    /**
     * Entity type, NODE or EDGE.
     */
    @JsonInclude
    public EntityType entityType;
}
