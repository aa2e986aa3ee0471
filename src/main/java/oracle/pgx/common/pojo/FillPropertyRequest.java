/*
 * Request body holding the single value with which a property is filled.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.api.internal.PropertyValue;

public class FillPropertyRequest extends AbstractPropertyRequest {
  @JsonInclude public PropertyValue value;
}
