/*
 * Holds one scalar value together with its property type, the key type used for vertex and edge
 * values, and flags for vector and wrapped-entity values. getParsedValue uses this state to turn
 * the stored value back into a typed Java object. It first converts the value to JSON and
 * sanitizes it. A wrapped value is then deserialized as an entity or key; any other value is read
 * as the class that getTypeClass picks. The named constructor also registers a self link.
 */
package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;

import oracle.pgx.api.PgxVect;
import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.internal.EntityDeserializationHelper;
import oracle.pgx.config.LinkTemplate;

public class ScalarValue<V> extends Self {

    private V value;

    private Boolean isValueWrapped;

    private final String scalarName;

    private PropertyType valueType;

    private IdType nodeEdgeValueType;

    private boolean isVector;

    public ScalarValue() {
        this.scalarName = null;
    }

    /**
     * Through setValue, isValueWrapped becomes true exactly when the value is an Entity, and
     * isVector becomes true when the value is a PgxVect.
     */
    public ScalarValue(V value, PropertyType valueType) {
        this.scalarName = null;
        setValue(value);
        this.valueType = valueType;
        this.isVector = value instanceof PgxVect;
    }

    /**
     * The value is assigned directly rather than through setValue, so isValueWrapped stays null
     * here; getParsedValue treats null the same as false.
     */
    public ScalarValue(String scalarValueNameInput, PropertyType valueType, IdType nodeEdgeValueType, V scalarValue, boolean isVector) {
        super(scalarValueNameInput);
        this.value = scalarValue;
        this.nodeEdgeValueType = nodeEdgeValueType;
        this.valueType = valueType;
        this.isVector = isVector;
        this.scalarName = scalarValueNameInput;
        injectLinks();
    }

    public void setVector(boolean vector) {
        isVector = vector;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
        this.isValueWrapped = value instanceof Entity;
    }

    /**
     * Overrides the flag that setValue computed; a later setValue call recomputes the flag and
     * discards this override.
     */
    public void setValueWrapped(Boolean value) {
        this.isValueWrapped = value;
    }

    public Boolean isValueWrapped() {
        return isValueWrapped;
    }

    public PropertyType getValueType() {
        return valueType;
    }

    public boolean isVector() {
        return isVector;
    }

    public void setValueType(PropertyType valueType) {
        this.valueType = valueType;
    }

    public IdType getNodeEdgeValueType() {
        return nodeEdgeValueType;
    }

    public void setNodeEdgeValueType(IdType nodeEdgeValueType) {
        this.nodeEdgeValueType = nodeEdgeValueType;
    }

    /**
     * Returns the equivalent class of the value type in Java.
     * 
     * @return the type class of the value
     */
    public @JsonIgnore Class<?> getTypeClass() {
        // Checked first, so valueType is ignored for vectors.
        if (isVector) {
            return PgxVect.class;
        }
        // For VERTEX or EDGE, nodeEdgeValueType must be set, or this line throws
        // NullPointerException.
        if (valueType == PropertyType.VERTEX || valueType == PropertyType.EDGE) {//vertices and edges use the type of their key
            return this.nodeEdgeValueType.getTypeClass();
        }
        return valueType.getTypeClass();
    }

    /**
     * Get the value that was sent from the server
     * @return the value
     * @throws IOException if the value cannot be parsed
     */
    public @JsonIgnore Object getParsedValue() throws IOException {
        // A null value returns null before any type lookup, so a missing type causes no failure
        // here.
        if (value == null) {
            return null;
        }
        String json = JsonUtil.sanitize(JsonUtil.toJson(value));
        if (Boolean.TRUE.equals(isValueWrapped)) {
            // Returns the content of the left part of the helper's result.
            return EntityDeserializationHelper.deserializeEntityOrKey(JsonUtil.readTopLevelJsonToTree(json)).getLeft().get();
        }
        return JsonUtil.readValue(json, getTypeClass());

    }

    public void injectLinks() {
        Link selfLink = new Link(LinkRel.SELF, LinkTemplate.SCALAR_VALUE_SELF.generateLink());
        addLinks(selfLink);
    }
}
