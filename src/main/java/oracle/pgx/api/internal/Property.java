/*
 * Describes one graph property with its id, name, namespace, entity type, property type,
 * dimension, transient flag and owning graph id. The property id is passed to the Self superclass,
 * and Jackson serializes the rest with graphId excluded. Only the full constructor sets the graph
 * id and adds a self link, so instances built in other ways differ in what they carry and in how
 * they compare.
 */
package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import oracle.pgx.api.Namespace;
import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.PrettyPrint;
import oracle.pgx.config.LinkTemplate;

public class Property extends Self {

    /**
     * The short constructor always sets this to 0.
     */
    private int dimension;
    private PgxId propertyId;
    private String name;
    /**
     * Excluded from JSON, so an instance read back from JSON has a null graph id until setGraphId
     * is called, and it then compares unequal to an original that had one.
     */
    @JsonIgnore
    private PgxId graphId;
    private EntityType entityType;
    private PropertyType type;
    private Namespace namespace;
    /**
     * The flag is written as "transient" in JSON because transient is a reserved word in Java and
     * cannot be a field name.
     */
    @JsonProperty("transient")
    private boolean transientFlag;

    public Property() {
        super();
    }

    /**
     * Copies every field except propertyId and graphId and adds no link, so the copy equals the
     * source only when both of those fields are null in the source.
     */
    public Property(Property property) {
        super(property.getId());
        this.namespace = property.namespace;
        this.name = property.name;
        this.entityType = property.entityType;
        this.type = property.type;
        this.dimension = property.dimension;
        this.transientFlag = property.transientFlag;
        setId(property.getId());
    }

    /**
     * The only constructor that sets graphId and calls injectLinks.
     */
    public Property(PgxId propertyId, Namespace namespace, String name, EntityType entityType, PropertyType type,
            int dimension, boolean transientFlag, PgxId graphId) {
        super(propertyId);
        this.propertyId = propertyId;
        this.namespace = namespace;
        this.name = name;
        this.entityType = entityType;
        this.type = type;
        this.dimension = dimension;
        this.transientFlag = transientFlag;
        this.graphId = graphId;
        injectLinks();
    }

    /**
     * Leaves namespace and graphId null, sets dimension to 0 and adds no link.
     */
    public Property(PgxId propertyId, String name, EntityType entityType, PropertyType type, boolean transientFlag) {
        super(propertyId);
        this.propertyId = propertyId;
        this.name = name;
        this.entityType = entityType;
        this.type = type;
        this.dimension = 0;
        this.transientFlag = transientFlag;
    }

    public PgxId getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(PgxId propertyId) {
        this.propertyId = propertyId;
    }

    public String getName() {
        return name;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public PropertyType getType() {
        return type;
    }

    public int getDimension() {
        return dimension;
    }

    public boolean isTransient() {
        return transientFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public void setType(PropertyType type) {
        this.type = type;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public void setTransient(boolean transientFlag) {
        this.transientFlag = transientFlag;
    }

    public PgxId getGraphId() {
        return graphId;
    }

    public void setGraphId(PgxId graphId) {
        this.graphId = graphId;
    }

    public Namespace getNamespace() {
        return namespace;
    }

    public void injectLinks() {
        // The link comes from the PROPERTY_SELF template and is added to this instance's links.
        Link selfLink = new Link(LinkRel.SELF, LinkTemplate.PROPERTY_SELF.generateLink());

        this.addLinks(selfLink);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Property property = (Property) o;
        // Namespace, the Self id and links are not compared; hashCode uses exactly the compared
        // fields, so the two stay consistent.
        return dimension == property.dimension &&
               transientFlag == property.transientFlag &&
               Objects.equals(propertyId, property.propertyId) &&
               Objects.equals(name, property.name) &&
               Objects.equals(graphId, property.graphId) &&
               entityType == property.entityType &&
               type == property.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dimension, propertyId, name, graphId, entityType, type, transientFlag);
    }

    @Override
    public String toString() {
        return PrettyPrint.prettify(this);
    }
}
