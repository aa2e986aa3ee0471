package oracle.pgx.api.redaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.pgx.api.internal.PropertyDescriptor;
import oracle.pgx.common.auth.PgxUser;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.PgxRedactionRuleConfig;

/**
 * Context information about the execution of a PGQL statement that will
 * be communicated to the server-side of the RedactionManager<br>
 * <br>
 * This includes information about the properties that need to be redacted
 * and the {@link PgxUser} that executed the request
 */
public abstract class PgqlRedactionContext {
    /**
     * The getters return these lists themselves, so callers can change the context's contents
     * through them.
     */
    private List<PropertyDescriptor> vertexProperties = new ArrayList<>();
    private List<PropertyDescriptor> edgeProperties = new ArrayList<>();
    /**
     * Stays null until setUser is called.
     */
    private PgxUser user = null;

    /**
     * Adds a vertex property with name {@code name} and type {@code type} to the list of properties as declared in the
     * pgql statement
     * @param name The property name
     * @param type The property type
     */
    public void addVertexProperty(String name, PropertyType type) {
        // Every descriptor added here gets the same false flag.
        this.vertexProperties.add(new PropertyDescriptor(name, type, false));
    }

    /**
     * Adds a vertex property with name {@code name} and type {@code type} to the list of properties as declared in the
     * pgql statement
     * @param name The property name
     * @param typeIndex The property type as integer value
     */
    public void addVertexProperty(String name, int typeIndex) {
        // typeIndex is a PropertyType ordinal, so 0 maps to the first declared constant. A value
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        addVertexProperty(name, PropertyType.values()[typeIndex]);
    }

    /**
     * Adds an edge property with name {@code name} and type {@code type} to the list of properties as declared in the
     * pgql statement
     * @param name The property name
     * @param type The property type
     */
    public void addEdgeProperty(String name, PropertyType type) {
        this.edgeProperties.add(new PropertyDescriptor(name, type, false));
    }

    /**
     * Adds an edge property with name {@code name} and type {@code type} to the list of properties as declared in the
     * pgql statement
     * @param name The property name
     * @param typeIndex The property type as integer value
     */
    public void addEdgeProperty(String name, int typeIndex) {
        // Same ordinal mapping and out-of-range behaviour as addVertexProperty.
        addEdgeProperty(name, PropertyType.values()[typeIndex]);
    }

    /**
     * Sets the executing user
     * @param user The user
     */
    public void setUser(PgxUser user) {
        this.user = user;
    }

    /**
     * Gets the list of vertex properties as declared in the pgql statement
     *
     * @return the vertex properties
     */
    public List<PropertyDescriptor> getVertexProperties() {
        return vertexProperties;
    }

    /**
     * Gets the list of edge properties as declared in the pgql statement
     *
     * @return the edge properties
     */
    public List<PropertyDescriptor> getEdgeProperties() {
        return edgeProperties;
    }

    /**
     * Gets the current authenticated {@link PgxUser}
     * @return the user
     */
    public PgxUser getUser() {
        return user;
    }

    /**
     * Subclasses supply the rules that apply to this statement.
     */
    public abstract Set<PgxRedactionRuleConfig> getRedactionRules();
}
