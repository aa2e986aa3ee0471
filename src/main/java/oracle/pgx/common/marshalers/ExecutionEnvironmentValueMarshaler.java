/*
 * Converts one execution environment value to and from JSON, using the Java type the field reports
 * at construction. Marshaling first runs the field's type check on the value and then writes it
 * bare. Unmarshaling reads the value from the "entity" key of the top-level document instead.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.api.executionenvironment.ExecutionEnvironmentField;
import oracle.pgx.common.util.JsonUtil;

/**
 * JSON Marshaling of execution environment fields with concrete type.
 */
public class ExecutionEnvironmentValueMarshaler implements Marshaler<Object> {

    private final ExecutionEnvironmentField field;
    private final Class<?> typeClass;

    public ExecutionEnvironmentValueMarshaler(ExecutionEnvironmentField field) {
        this.field = field;
        this.typeClass = field.getType();
    }

    @Override
    public String marshal(Object object) throws IOException {
        field.checkType(object);
        // Write pure object since we are marshaling only one value
        return JsonUtil.toJson(object);
    }

    @Override
    public Object unmarshal(String content) throws IOException {
        JsonNode node = JsonUtil.readTopLevelJsonToTree(content);
        // The class taken from the field at construction decides the type the "entity" node is
        // bound to.
        return JsonUtil.fromJsonNode(node.get("entity"), typeClass);
    }

}
