package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;

import oracle.pgx.api.PgxVect;
import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.types.internal.PropertyTypeUtils;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.internal.EntityDeserializationHelper;
import oracle.pgx.config.LinkTemplate;

/**
 * A helper class for conveniently transmitting information about a vertex or edge property. For example, this class is
 * useful for transmitting property values via a REST API.
 *
 * @param <V> The type of the value
 */
public class PropertyValue<V> extends ScalarValue<V> {
    private Object key;
    private Boolean isKeyWrapped;
    private final PgxId graphId;
    private final PgxId propId;

    /**
     * Graph and property ids stay null on this path. Only the full constructor sets them, and only
     * that one injects links.
     */
    public PropertyValue() {
        super();
        this.graphId = null;
        this.propId = null;
    }

    public PropertyValue(V value) {
        this();
        setValue(value);
    }

    public PropertyValue(V value, PropertyType valueType) {
        this(value);
        setValueType(valueType);
    }

    public PropertyValue(V value, Object key, PropertyType type, boolean isVector) {
        this(value, type);
        setKey(key);
        setVector(isVector);
    }

    /**
     * @param value the value of the property for an edge or vertex
     * @param key the id of the vertex or edge
     * @param nodeEdgeValueType the type of the id (e.g INTEGER, LONG, STRING)
     * @param valueType the value type of the property (int, float, string, etc.)
     * @param graphId the id of the graph in the server
     * @param propId the id of the property in the server
     * @param isVector whether the property value is a vector or not
     */
    public PropertyValue(V value, Object key, IdType nodeEdgeValueType, PropertyType valueType, PgxId graphId,
            PgxId propId, boolean isVector) {
        super();

        setValue(value);
        setValueType(valueType);
        // The id is the key's string form, so the key must not be null here. For example, key 42L
        // gives id "42".
        setId(key.toString());
        setVector(isVector);
        setNodeEdgeValueType(nodeEdgeValueType);
        // setKey also recomputes the wrapped flag, so it must come after any manual setKeyWrapped
        // call.
        setKey(key);
        this.graphId = graphId;
        this.propId = propId;

        injectLinks();
    }

    public Object getKey() {
        return key;
    }

    @JsonIgnore
    public Object getParsedKey() throws IOException {
        // Null when no key has been set.
        if (key == null) {
            return null;
        }
        // The key is round-tripped through JSON so that a wrapped key can be rebuilt into its
        // entity or key form. Keys that are not wrapped are returned as stored.
        String json = JsonUtil.sanitize(JsonUtil.toJson(key));
        // The flag may be null, for example after deserialization; null counts as not wrapped.
        if (Boolean.TRUE.equals(isKeyWrapped)) {
            return EntityDeserializationHelper.deserializeEntityOrKey(JsonUtil.readTopLevelJsonToTree(json)).getLeft()
                                              .get();
        }
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
        // Only keys that are Entity instances count as wrapped. setKeyWrapped can override this
        // afterwards.
        this.isKeyWrapped = key instanceof Entity;
    }

    public void setKeyWrapped(Boolean value) {
        isKeyWrapped = value;
    }

    public Boolean isKeyWrapped() {
        return isKeyWrapped;
    }

    @Override
    public void injectLinks() {
        Link selfLink = new Link(LinkRel.SELF, LinkTemplate.PROPERTY_VALUE_SELF.generateLink());

        this.addLinks(selfLink);
    }

    /**
     * wrap a single value and key into a property value object
     *
     * @param key property value key
     * @param value property value
     * @return the resulting property value object
     */
    public static <V> PropertyValue wrap(Object key, V value) {
        PropertyType type;
        boolean isVector = false;
        // A null value gives a null type and is never treated as a vector.
        if (value != null) {
            // Vectors report their own element type; for any other value the type is inferred from
            // the object.
            if (value instanceof PgxVect) {
               type = ((PgxVect) value).getType();
               isVector = true;
            } else {
               type = PropertyTypeUtils.getElementPropertyType(value);
            }
        } else {
            type = null;
        }

        return new PropertyValue<>(value, key, type, isVector);
    }

}
