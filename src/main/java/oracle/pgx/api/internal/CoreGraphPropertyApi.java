package oracle.pgx.api.internal;

import java.util.List;
import java.util.Map;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;

/**
 * Every operation takes the caller's SessionContext and returns a PgxFuture. All the default
 * methods here funnel into the seven-argument createProperty with published set to false.
 */
public interface CoreGraphPropertyApi {

    /**
     * Get the current value of a property for a particular element.
     *
     * @param graphId
     *     the graph to retrieve the node property value from
     * @param propertyId
     *     the property to retrieve
     * @param entityType
     *     the type of the entity to which the property belongs
     * @param elementId
     *     the element for which to get the current property value
     * @return the current value of a property for a particular element
     */
    <V> PgxFuture<PropertyValue> getPropertyValue(SessionContext sessionContext, PgxId graphId, PgxId propertyId,
            EntityType entityType, Object elementId);

    /**
     * Create a new vertex property of a graph.
     *
     * @param graphId
     *     the graph in which the new property will be defined
     * @param type
     *     the type of the property {@link PropertyType}
     * @param dimension
     *     the dimension of the property
     * @param name
     *     property name
     * @return a Property object
     */
    default PgxFuture<Property> createNodeProperty(SessionContext sessionContext, PgxId graphId, PropertyType type, int dimension, String name) {
        // Fixes the entity type to VERTEX and published to false, so a vertex property made this
        // way is never published at creation. Use publishProperty afterwards to publish it.
        return createProperty(sessionContext, graphId, EntityType.VERTEX, type, dimension, name, false);
    }

    /**
     * Create a new vertex property of a graph.
     *
     * @param graphId
     *     the graph in which the new property will be defined
     * @param type
     *     the type of the property {@link PropertyType}
     * @param name
     *     property name
     * @return a Property object
     */
    @Deprecated
    default PgxFuture<Property> createNodeProperty(SessionContext sessionContext, PgxId graphId, PropertyType type, String name) {
        // Dimension 0 is passed through the dimensioned overload, not straight to createProperty.
        // An implementation that overrides createNodeProperty(..., int, String) therefore changes
        // this path too.
        return createNodeProperty(sessionContext, graphId, type, 0, name);
    }

    /**
     * Create a new edge property of a graph.
     *
     * @param graphId
     *     the graph in which the new property will be defined
     * @param type
     *     the type of the property {@link PropertyType}
     * @param dimension
     *     the dimension of the property
     * @param name
     *     property name
     * @return a Property object
     */
    default PgxFuture<Property> createEdgeProperty(SessionContext sessionContext, PgxId graphId, PropertyType type, int dimension, String name) {
        // Same as the vertex variant but with EDGE. The property is created unpublished.
        return createProperty(sessionContext, graphId, EntityType.EDGE, type, dimension, name, false);
    }

    /**
     * Create a new edge property of a graph.
     *
     * @param graphId
     *     the graph in which the new property will be defined
     * @param type
     *     the type of the property {@link PropertyType}
     * @param name
     *     property name
     * @return a Property object
     */
    @Deprecated
    default PgxFuture<Property> createEdgeProperty(SessionContext sessionContext, PgxId graphId, PropertyType type, String name) {
        // Routes through createEdgeProperty with dimension 0. Overriding the dimensioned edge
        // overload also affects this deprecated one.
        return createEdgeProperty(sessionContext, graphId, type, 0, name);
    }

    /**
     * Create a new property of a graph, for the specified entity type.
     *
     * @param graphId
     *     the graph in which the new property will be defined
     * @param entityType
     *     the type of entity. For example, {@link EntityType#VERTEX}
     * @param type
     *     the type of the property {@link PropertyType}
     * @param dimension
     *     the dimension of the property
     * @param name
     *     property name
     * @return a Property object
     */
    PgxFuture<Property> createProperty(SessionContext sessionContext, PgxId graphId, EntityType entityType, PropertyType type, int dimension, String name, boolean published);

    /**
     * Create a new property of a graph, for the specified entity type.
     *
     * @param graphId
     *     the graph in which the new property will be defined
     * @param entityType
     *     the type of entity. For example, {@link EntityType#VERTEX}, {@link EntityType#EDGE}
     * @param type
     *     the type of the property {@link PropertyType}
     * @param name
     *     property name
     * @return a Property object
     */
    default PgxFuture<Property> createProperty(SessionContext sessionContext, PgxId graphId, EntityType entityType, PropertyType type, String name) {
        // Both dimension 0 and published false are fixed here. Callers that need either set must
        // call the seven-argument overload.
        return createProperty(sessionContext, graphId, entityType, type, 0, name, false);
    }

    /**
     * The source property is addressed by PgxId, but the copy is named by a plain String.
     */
    PgxFuture<Property> cloneProperty(SessionContext sessionContext, PgxId graphId, PgxId propertyId, EntityType entityType, String copyPropertyId);

    <V> PgxFuture<Void> setProperty(SessionContext sessionContext, PgxId graphId, PgxId propertyId, EntityType entityType, Map<Object, V> updates, V defaultValue);

    <V> PgxFuture<Void> fillProperty(SessionContext sessionContext, PgxId graphId, PgxId propertyId, V value, EntityType entityType);

    /**
     * One list property is expanded into a list of new properties, whose names are built from the
     * given prefix.
     */
    PgxFuture<List<Property>> expand(SessionContext sessionContext, PgxId graphId, PgxId listPropertyId, EntityType entityType, String prefix);

    /**
     * Several source properties, given as PgxIds, produce one new property named by the String
     * argument.
     */
    PgxFuture<Property> combine(SessionContext sessionContext, PgxId graphId, EntityType entityType, List<PgxId> sourceIds, String newPropertyId);

    /**
     * The old name is typed as a PgxId while the new name is a String, so callers pass an id on
     * one side and a name on the other.
     */
    PgxFuture<Void> renameProperty(SessionContext sessionContext, PgxId graphId, PgxId oldName, EntityType entityType, String newName);

    /**
     * This is the overload to call. The five-argument version with isShared is deprecated in its
     * favour.
     */
    PgxFuture<Void> destroyProperty(SessionContext sessionContext, PgxId graphId, PgxId property, EntityType entityType);

    /**
     * @deprecated Use {@link #destroyProperty(SessionContext, PgxId, PgxId, EntityType)} instead.
     */
    @Deprecated
    PgxFuture<Void> destroyProperty(SessionContext sessionContext, PgxId graphId, PgxId property, EntityType entityType, boolean isShared);

    /**
     * The snapshot id is an untyped Object, so any value the implementation accepts as a snapshot
     * key can be passed.
     */
    PgxFuture<VertexLabels> getVertexLabels(SessionContext sessionContext, PgxId graphId, Object graphCacheSnapshotId);

    /**
     * Returns the single edge label for the snapshot, where the vertex call returns a VertexLabels
     * collection.
     */
    PgxFuture<EdgeLabel> getEdgeLabel(SessionContext sessionContext, PgxId graphId, Object graphCacheSnapshotId);

    /**
     * @param graphId
     *     name of the graph
     * @param propertyId
     *     name of the property
     * @param isWritable
     *      true to get a writable proxy
     * @return a property proxy
     */
    <T> PgxFuture<PropertyProxy<T>> getPropertyProxy(SessionContext sessionContext, PgxId graphId, PgxId propertyId, EntityType entityType, boolean isWritable);

    /**
     * Counterpart to the published flag of createProperty, for properties that were created
     * unpublished.
     */
    PgxFuture<Void> publishProperty(SessionContext sessionContext, PgxId graphId, PgxId propertyId, EntityType entityType);

    /**
     * The result reflects whether publishProperty, or createProperty with published true, has
     * taken effect.
     */
    PgxFuture<Boolean> isPropertyPublished(SessionContext sessionContext, PgxId graphId, PgxId propertyId, EntityType entityType);
}
