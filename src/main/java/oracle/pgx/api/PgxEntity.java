package oracle.pgx.api;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.internal.ApiObject;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.Edge;
import oracle.pgx.api.internal.Entity;
import oracle.pgx.api.internal.Vertex;
import oracle.pgx.common.PartitionedId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ErrorMessages;

/**
 * This class represents an entity in a PGX graph, i.e. vertices or edges.
 * 
 * @see PgxVertex
 * @see PgxEdge
 *
 */
public abstract class PgxEntity<ID> extends ApiObject {

    private static IdStrategy getGlobalIdStrategy(PgxGraph g, EntityType entityType) {
        switch (entityType) {
        case VERTEX:
            return g.getVertexIdStrategy();
        case EDGE:
            return g.getEdgeIdStrategy();
        default:
            throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_ENTITY_TYPE", entityType));
        }
    }

    private final PgxGraph graph;
    private final IdStrategy globalIdStrategy;
    private final PgxSession session;
    private final String tableName;
    private final ID key;
    private final IdType keyType;
    private final EntityType entityType;

    protected PgxEntity(PgxGraph graph, Entity entity) {
        assert entity != null;
        assert entity.getEntityType() != null;
        this.session = graph.getSession();
        this.graph = graph;
        // getEntityType() is called on the subclass before its fields are set, so overrides must
        // return a constant and not read instance state.
        this.globalIdStrategy = getGlobalIdStrategy(graph, getEntityType());
        this.tableName = entity.getTableName();
        this.keyType = entity.getIdType();
        // Unchecked cast: a key that does not match ID fails only later, where the value is used
        // as an ID.
        this.key = (ID) entity.getKey();
        this.entityType = entity.getEntityType();
    }

    protected PgxEntity(PgxGraph graph, ID id, IdType idType, EntityType entityType) {
        assert (graph != null);
        this.graph = graph;
        // Same rule as above: the strategy is looked up by getEntityType(), not by the entityType
        // argument.
        this.globalIdStrategy = getGlobalIdStrategy(graph, getEntityType());
        this.session = graph.getSession();
        // Entities built from a bare id always get the default table, "V" or "E", so serialize()
        // later returns just the key.
        this.tableName = getDefaultTableName(entityType);
        this.keyType = idType;
        this.key = id;
        this.entityType = entityType;
    }

    private String getDefaultTableName(EntityType entityType) {
        switch (entityType) {
        case VERTEX:
            return "V";
        case EDGE:
            return "E";
        default:
            throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_ENTITY_TYPE", entityType));
        }
    }

    /**
     * Only an exact match on "V" or "E" counts as default; any other name makes serialize() send a
     * full Entity.
     */
    private boolean isFromDefaultTable() {
        switch (entityType) {
        case VERTEX:
            return "V".equals(tableName);
        case EDGE:
            return "E".equals(tableName);
        default:
            throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_ENTITY_TYPE", entityType));
        }
    }

    private Entity createEntity() {
        switch (entityType) {
        case VERTEX:
            return new Vertex(graph.getId(), tableName, keyType, key);
        case EDGE:
            return new Edge(graph.getId(), tableName, keyType, key);
        default:
            throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_ENTITY_TYPE", entityType));
        }
    }

    protected Core getCore() {
        return session.getCore();
    }

    protected PgxSession getSession() {
        return session;
    }

    protected SessionContext getSessionContext() {
        return session.getSessionContext();
    }

    /**
     * @return the PGX graph that this entity belongs to.
     */
    public PgxGraph getGraph() {
        return graph;
    }

    /**
     * Returns a serialized representation of this edge or vertex as required by the PGX client API. If the table name or key is null, then this returns null.
     *
     * @return serialized representation of this entity as required by the PGX client API
     *
     */
    public Object serialize() {
        // A null table or key serializes to null, and unwrap and the property calls pass that null
        // on unchanged.
        if (tableName == null || key == null) {
            return null;
        }
        if (isFromDefaultTable()) {
            return key;
        } else {
            return createEntity();
        }
    }

    /**
     * Returns the entity type, either VERTEX or EDGE.
     *
     * @return the entity type, either VERTEX or EDGE
     *
     */
    abstract EntityType getEntityType();

    /**
     * Returns the ID of this entity; with partitioned IDs, a vertex key is wrapped in a PartitionedId.
     *
     * @return the ID of this entity
     */
    public ID getId() {
        // A graph with no ids, or a null strategy, rejects getId() for both vertices and edges.
        if (globalIdStrategy == null || globalIdStrategy == IdStrategy.NO_IDS) {
            switch (getEntityType()) {
            case VERTEX:
                throw new IllegalStateException(ErrorMessages.getMessage("GRAPH_MISSING_VERTEX_IDS"));
            case EDGE:
                throw new IllegalStateException(ErrorMessages.getMessage("GRAPH_MISSING_EDGE_IDS"));
            default:
                throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_ENTITY_TYPE", entityType));
            }
        }
        // Under partitioned ids a vertex id combines table and key, while an edge id is
        // unsupported.
        if (globalIdStrategy == IdStrategy.PARTITIONED_IDS) {
            switch (getEntityType()) {
            case VERTEX:
                return (ID) PartitionedId.createPartitionedId(tableName, key);
            case EDGE:
                throw new UnsupportedOperationException(ErrorMessages.getMessage("UNSUPPORTED_OP_ON_PARTITIONED_IDS"));
            default:
                // should never reach here
                break;
            }
        }
        return key;
    }

    /**
     * Returns the IdType of the key
     *
     * @return the IdType of the key
     */
    public IdType getType() {
        return keyType;
    }

    // graph property related methods

    /**
     * Returns the value of a given property for this entity (vertex or edge).
     *
     * @param propertyName
     *   name of the property
     * @param <V>
     *   type of this property
     *
     * @return the value of the property
     *
     * @see #setProperty(String, Object)
     */
    public <V> PgxFuture<V> getPropertyAsync(String propertyName) {
        return getPropAsync(propertyName).thenCompose(prop -> {
            return getCore().getPropertyValue(getSessionContext(), graph.getId(), prop.getPropertyId(),
                                              entityType, serialize())
                            .thenApply(propValue -> Property.wrap((V) propValue.getValue(), propValue.getValueType(),
                                                                  graph));
        });
    }

    /**
     * Sets the value of a given property for this entity (vertex or edge). If a PgxEntity is being set as value, then either a PgxVertex or PgxEdge can be used.
     *
     * @param propertyName
     *   name of the property
     * @param value
     *   value of this property
     * @param <V>
     *   type of this property
     * @return a PgxFuture that completes when the property is updated
     *
     * @see #getProperty(String)
     */
    public <V> PgxFuture<Void> setPropertyAsync(String propertyName, V value) {
        // The key is computed before the property lookup, so the one-entry map is fixed even if
        // the lookup is slow.
        Object id = serialize();
        // A PgxEntity value is sent in serialized form, the bare key or an Entity, not as the
        // wrapper object.
        Map<Object, V> values = Collections.singletonMap(id, (V) PgxManagedObject.unwrap(value));
        return getPropAsync(propertyName).thenCompose(prop -> {
            return getCore().setProperty(getSessionContext(), graph.getId(), prop.getPropertyId(), entityType,
                                         values, null);
        });
    }

    protected abstract <V> PgxFuture<? extends Property<ID, ?, V>> getPropAsync(String propertyName);

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        PgxEntity<ID> other = (PgxEntity<ID>) obj;
        if (!Objects.equals(tableName, other.tableName)) {
            return false;
        }
        // Partitioned ids compare raw keys, because getId() would throw for edges; other
        // strategies compare getId(), which throws under NO_IDS.
        if (globalIdStrategy == IdStrategy.PARTITIONED_IDS) {
            if (!Objects.equals(key, other.key)) {
                return false;
            }
        } else {
            if (!Objects.equals(getId(), other.getId())) {
                return false;
            }
        }
        if (!Objects.equals(getType(), other.getType())) {
            return false;
        }
        if (!graph.equals(other.graph)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This must use the same fields as equals: raw key under partitioned ids, otherwise
        // getId(), with the same NO_IDS exception.
        if (globalIdStrategy == IdStrategy.PARTITIONED_IDS) {
            return Objects.hash(key, tableName);
        }
        return Objects.hash(getId(), tableName);
    }

    @Override
    public String toString() {
        // Under partitioned ids the provider, raw key and combined id are all shown; otherwise the
        // provider is left out for default tables.
        if (globalIdStrategy == IdStrategy.PARTITIONED_IDS) {
            return toString(entry("provider", tableName), entry("key", key),
                            entry("ID", PartitionedId.createPartitionedId(tableName, key)));
        } else {
            if (isFromDefaultTable()) {
                return toString(entry("ID", getId()));
            } else {
                return toString(entry("provider", tableName), entry("ID", getId()));
            }
        }
    }

    /**
     * Blocking variant of {@link #getPropertyAsync(String propertyName)}
     *
     * @param <V>
     *   type of this property
     * @param propertyName
     *   name of the property
     * @return the value of the property
     * @throws ExecutionException
     *   if this property's computation threw an exception
     * @throws InterruptedException
     *   if the current thread was interrupted before this task completed
     * @see #getPropertyAsync(String)
     */
    public <V> V getProperty(String propertyName) throws ExecutionException, InterruptedException {
        return (V) getPropertyAsync(propertyName).get();
    }

    /**
     * Blocking variant of {@link #setPropertyAsync(String propertyName, V value)}
     *
     * @param <V>
     *   type of this property
     * @param propertyName
     *   name of the property
     * @param value
     *   value of this property
     * @throws ExecutionException
     *   if this property's computation threw an exception
     * @throws InterruptedException
     *   if the current thread was interrupted before this task completed
     * @see #setPropertyAsync(String, Object)
     */
    public <V> void setProperty(String propertyName, V value) throws ExecutionException, InterruptedException {
        setPropertyAsync(propertyName, value).get();
    }
}
