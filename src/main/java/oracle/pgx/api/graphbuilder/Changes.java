package oracle.pgx.api.graphbuilder;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import oracle.pgx.common.types.ChangeType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ChangeTrackingMap;
import oracle.pgx.common.util.ChangeTrackingMap.ChangeSetEntry;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.function.ConsumerWithException;
import oracle.pgx.config.OnAddExistingElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to track changes
 */
public final class Changes<VID> {
    /**
     * Tracks vertex and edge changes for one batch, keyed by vertex ID of type VID and by long
     * edge ID, and records the property type first seen for each property key so later values must
     * match it.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Changes.class);
    private final IdType idType;
    private final ChangesIntent intent;

    public enum ChangesIntent {
        CREATE,
        MODIFY
    }

    private final ChangeTrackingMap<VID, VertexChanges> vertexChangesMap = new ChangeTrackingMap<>();
    private final ChangeTrackingMap<Long, EdgeChanges> edgeChangesMap = new ChangeTrackingMap<>();

    private final Map<String, PropertyType> vertexPropTypes = new HashMap<>();
    private final Map<String, PropertyType> edgePropTypes = new HashMap<>();

    private OnAddExistingElement addExistingVertexPolicy = OnAddExistingElement.ERROR;
    private OnAddExistingElement addExistingEdgePolicy = OnAddExistingElement.ERROR;

    /**
     * Maps each property key to the type of its value across all non-null entries; if a key
     * appears with different types, the entry met last wins, since put overwrites.
     */
    public static <T extends ElementChanges> Map<String, PropertyType> extractPropertyType(List<? extends ChangeSetEntry<?, T>> changes) {
        return changes.stream()
                .map(ChangeSetEntry::getValue)
                .filter(Objects::nonNull)
                .map(ElementChanges::getPropertyUpdates)
                .map(Map::entrySet)
                .flatMap(Collection::stream)
                .collect(HashMap::new, Changes::getPropertyTypeAndAddEntry, HashMap::putAll);
    }

    private static PropertyType getPropertyTypeAndAddEntry(HashMap<String, PropertyType> map, Map.Entry<String, Object> entry) {
        PropertyType propertyType = getPropertyType(entry.getValue());
        return map.put(entry.getKey(), propertyType);
    }

    /**
     * A null value cannot reveal its class, so it is treated as a string property rather than
     * failing.
     */
    private static PropertyType getPropertyType(Object value) {
        if (value == null) {
            LOG.info("value is NULL. Assuming property type string");
            return PropertyType.STRING;
        }
        return PropertyType.getTypeFor(value.getClass());
    }

    /**
     * The ID type comes from any one vertex key, so all keys are assumed to share one class; with
     * no vertex changes it falls back to an edge endpoint, and it returns null when neither list
     * has an ID.
     */
    public static IdType extractVertexIdType(List<? extends ChangeSetEntry<?, VertexChanges>> vertexChanges, List<ChangeSetEntry<Long, EdgeChanges>> edgeChanges) {
        return vertexChanges.stream()
                // get all keys
                .map(ChangeSetEntry::getKey)
                // get first key
                .findAny()
                // get the key's class
                .map(Object::getClass)
                .map(IdType::getTypeFor)
                // fall back to the edges if there are no vertex keys
                .orElseGet(() -> getIdType(edgeChanges));
    }

    /**
     * Only edges with at least one endpoint set can answer; edges created by updateEdge carry no
     * endpoints and are skipped.
     */
    private static IdType getIdType(List<ChangeSetEntry<Long, EdgeChanges>> edgeChanges) {
        return edgeChanges.stream().map(ChangeSetEntry::getValue)
                .filter(Objects::nonNull)
                .filter(ec -> ec.srcId != null || ec.dstId != null)
                .findAny()
                .map(ec -> ec.srcId != null ? ec.srcId : ec.dstId)
                .map(Object::getClass)
                .map(IdType::getTypeFor)
                .orElse(null);
    }

    /**
     * Deserializes all properties of given type
     *
     * @param changes the transactions
     * @param expectedPropTypes the expected property types
     * @param expectedVertexIdType the expected vertex ID type
     */
    public static void fixVertexChanges(
            List<? extends ChangeSetEntry<?, VertexChanges>> changes,
            Map<String, PropertyType> expectedPropTypes,
            IdType expectedVertexIdType) throws IOException {

        // Element IDs read back from JSON may come in as a different boxed class, for example
        // Integer for a long ID, so they are reparsed to the expected class before use as map keys
        // or in comparisons.
        final ConsumerWithException<ChangeSetEntry<?, VertexChanges>, IOException> additionalFixer = changeEntry -> {
            final VertexChanges change = changeEntry.getValue();
            if (change == null) {
                return;
            }
            if (change.elementId != null && change.elementId.getClass() != expectedVertexIdType.getTypeClass()) {
                change.elementId = JsonUtil.reparseObject(change.elementId, expectedVertexIdType.getTypeClass());
            }
        };

        fixChanges(changes, expectedPropTypes, expectedVertexIdType, additionalFixer);
    }

    public static void fixEdgeChanges(List<ChangeSetEntry<Long, EdgeChanges>> changes,
                                      Map<String, PropertyType> expectedPropTypes,
                                      IdType expectedVertexIdType) throws IOException {

        final ConsumerWithException<ChangeSetEntry<?, EdgeChanges>, IOException> additionalFixer = changeEntry -> {
            final EdgeChanges change = changeEntry.getValue();
            if (change == null) {
                return;
            }
            if (change.srcId != null && change.srcId.getClass() != expectedVertexIdType.getTypeClass()) {
                change.srcId = JsonUtil.reparseObject(change.srcId, expectedVertexIdType.getTypeClass());
            }
            if (change.dstId != null && change.dstId.getClass() != expectedVertexIdType.getTypeClass()) {
                change.dstId = JsonUtil.reparseObject(change.dstId, expectedVertexIdType.getTypeClass());
            }
        };

        // Edge keys are always long, so the expected key type is fixed here, while the endpoints
        // use the vertex ID type.
        fixChanges(changes, expectedPropTypes, IdType.LONG, additionalFixer);
    }

    private static <T extends ElementChanges> void fixChanges(
            List<? extends ChangeSetEntry<?, T>> changes,
            Map<String, PropertyType> expectedPropertyTypes,
            IdType expectedIdType,
            ConsumerWithException<ChangeSetEntry<?, T>, IOException> additionalFixes) throws IOException {

        // For each entry the key is fixed first, then the element's own IDs, then its properties;
        // entries with a null value, such as removals, only get their key fixed.
        for (ChangeSetEntry<?, T> change : changes) {
            change.fixKey(expectedIdType.getTypeClass());

            if (additionalFixes != null) {
                additionalFixes.acceptWithException(change);
            }

            T elementChange = change.getValue();
            if (elementChange != null) {
                elementChange.fixProperties(expectedPropertyTypes);
            }
        }
    }

    /**
     * Initializes the Changes object with the type of entities it will hold.
     *
     * @param idType  The vertex ID type
     * @param intent  The intent of this object
     */
    public Changes(IdType idType, ChangesIntent intent) {
        this.idType = idType;
        this.intent = intent;
    }

    /**
     * Turns the earlier change recorded for this ID into the matching message; any other change
     * type, including none recorded, is thrown at once instead of returned.
     */
    private RuntimeException createVertexCollisionException(VID id) {
        final ChangeType changeType = getVertexChangeType(id);
        switch(changeType) {
            case ADD:
                return new IllegalArgumentException(ErrorMessages.getMessage("CHANGES_VERTEX_HAS_ALREADY_BEEN_ADDED", id));
            case REMOVE:
                return new IllegalArgumentException(ErrorMessages.getMessage("CHANGES_VERTEX_HAS_ALREADY_BEEN_REMOVED", id));
            case MODIFY:
                return new IllegalArgumentException(ErrorMessages.getMessage("CHANGES_VERTEX_HAS_ALREADY_BEEN_MODIFIED", id));
            default:
                throw new IllegalArgumentException(changeType.toString());
        }
    }

    private RuntimeException createEdgeCollisionException(long id) {
        final ChangeType changeType = getEdgeChangeType(id);
        switch(changeType) {
            case ADD:
                return new IllegalArgumentException(ErrorMessages.getMessage("CHANGES_EDGE_HAS_ALREADY_BEEN_ADDED", id));
            case REMOVE:
                return new IllegalArgumentException(ErrorMessages.getMessage("CHANGES_EDGE_HAS_ALREADY_BEEN_REMOVED", id));
            case MODIFY:
                return new IllegalArgumentException(ErrorMessages.getMessage("CHANGES_EDGE_HAS_ALREADY_BEEN_MODIFIED", id));
            default:
                throw new IllegalArgumentException(changeType.toString());
        }
    }

    /**
     * Subclasses of the expected ID class are accepted; a null ID is always rejected.
     */
    private void checkVertexIdType(VID vid) {
        if (vid == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("NODE_KEY_NULL"));
        }
        final Class<?> expectedTypeClass = idType.getTypeClass();
        final Class<?> actualTypeClass = vid.getClass();

        if (!expectedTypeClass.isAssignableFrom(actualTypeClass)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("NODE_ID_UNEXPECTED_TYPE", expectedTypeClass, actualTypeClass));
        }
    }

    public OnAddExistingElement getAddExistingVertexPolicy() {
        return addExistingVertexPolicy;
    }

    public void setAddExistingVertexPolicy(OnAddExistingElement addExistingVertexPolicy) {
        this.addExistingVertexPolicy = addExistingVertexPolicy;
    }

    public OnAddExistingElement getAddExistingEdgePolicy() {
        return addExistingEdgePolicy;
    }

    public void setAddExistingEdgePolicy(OnAddExistingElement addExistingEdgePolicy) {
        this.addExistingEdgePolicy = addExistingEdgePolicy;
    }

    /**
     * Tracks the addition of a vertex and does some sanity checks.
     * @param id    ID of vertex that is added.
     */
    public void addVertex(VID id) {
        // An Integer is widened to Long before the type check, so add 5 passes for a LONG graph
        // even though the boxed value is Integer; the other methods do not widen.
        id = tryCastIntegerToLong(id);
        checkVertexIdType(id);
        if (vertexChangesMap.canAdd(id)) {
            VertexChanges changes = new VertexChanges(id);
            vertexChangesMap.trackAdd(id, changes);
        } else {
            handleAddExistingVertex(id);
        }
    }

    /**
     * Only Integer to Long is handled; other boxed types pass through unchanged and are then
     * checked against the expected type.
     */
    private VID tryCastIntegerToLong(VID id) {
        final Class<?> expectedType = idType.getTypeClass();
        if (expectedType == Long.class && id instanceof Integer) {
            final Integer intId = (Integer)id;
            final Long value = new Long(intId);
            return (VID)value;
        }
        return id;
    }

    /**
     * Under WARN and IGNORE the existing entry is left as it is, so a second add changes nothing.
     */
    private void handleAddExistingVertex(VID id) {
        switch (addExistingVertexPolicy)
            {
            case ERROR:
                throw createVertexCollisionException(id);

            case WARN:
                if (LOG.isWarnEnabled())
                    LOG.warn(ErrorMessages.getMessage("VERTEX_ALREADY_DEFINED", id));
                break;

            case IGNORE:
                /* nothing to do */
                break;

            default:
                throw new UnsupportedOperationException("Unsupported policy: " + addExistingVertexPolicy);
            }
    }

    /**
     * Adds the vertex only when nothing is tracked for it; a vertex that was modified or removed
     * earlier is left for assertVertexExists to judge.
     */
    private void lazyAddVertex(VID vertexId) {
        ChangeType vertexChangeType = getVertexChangeType(vertexId);
        if (vertexChangeType == null) {
            addVertex(vertexId);
        }
    }

    /**
     * Tracks the modification of a vertex and does some sanity checks.
     * @param id    ID of vertex that is modified.
     */
    public void updateVertex(VID id) {
        checkVertexIdType(id);
        if (!vertexChangesMap.canModify(id)) {
            throw createVertexCollisionException(id);
        }
        vertexChangesMap.trackModify(id, new VertexChanges(id));
    }

    /**
     * Tracks the modification of an edge and does some sanity checks.
     * @param id    ID of edge that is modified.
     */
    public void updateEdge(long id) {
        if (!edgeChangesMap.canModify(id)) {
            throw createEdgeCollisionException(id);
        }
        edgeChangesMap.trackModify(id, new EdgeChanges(id));
    }

    /**
     * Asserts that vertex exists (added or modified) checking previous tracked transactions. The policy used (i.e., create, modify)
     * changes the behavior when no transaction with the given vertex is previously registered.
     * @param vertexId vertex ID
     */
    public final void assertVertexExists(VID vertexId) {
        // Under CREATE a vertex must have been tracked and not removed; under MODIFY an untracked
        // vertex is accepted, since it may already exist in the graph, and only a removed one
        // fails.
        ChangeType vertexChangeType = getVertexChangeType(vertexId);
        switch (intent)
        {
        case CREATE:
            // currently, creating a vertex in a NEW_GRAPH only checks if it has already been added.
            if (vertexChangeType == null
                || vertexChangeType == ChangeType.REMOVE) {
                throw new IllegalArgumentException(ErrorMessages.getMessage("VERTEX_DOESNT_EXIST_OR_IS_REMOVED", vertexId));
            }
            break;
        case MODIFY:
            // modifying a vertex is illegal if it has already been removed.
            if (vertexChangeType != null) {
                if (vertexChangeType == ChangeType.REMOVE) {
                    throw new IllegalArgumentException(ErrorMessages.getMessage("CHANGES_VERTEX_HAS_ALREADY_BEEN_REMOVED", vertexId));
                }
            }
            break;
        default:
            throw new IllegalArgumentException(intent.toString());
        }
    }

    /**
     * Adds an edge with specified arguments. When a vertex that is referenced by the edge has not been added yet,
     * it is added lazily in a {@link ChangesIntent#CREATE} transaction.
     */
    public void addEdge(long id, VID srcId, VID dstId) {
        // Endpoints are type checked before the duplicate check, so a bad endpoint fails even when
        // the edge would be ignored by policy.
        checkVertexIdType(srcId);
        checkVertexIdType(dstId);
        if (edgeChangesMap.canAdd(id)) {
            // Endpoints are added lazily only when creating, and this must happen before
            // assertVertexExists, which would otherwise reject untracked vertices under CREATE.
            if (intent == ChangesIntent.CREATE){
                lazyAddVertex(srcId);
                lazyAddVertex(dstId);
            }
            assertVertexExists(srcId);
            assertVertexExists(dstId);
            EdgeChanges edgeChanges = new EdgeChanges(id, srcId, dstId);
            edgeChangesMap.trackAdd(id, edgeChanges);
        } else {
            handleAddExistingEdge(id);
        }
    }

    private void handleAddExistingEdge(long id) {
        // handle the scenario where an edge with the same id already exists
        switch (addExistingEdgePolicy)
        {
        case ERROR:
            throw createEdgeCollisionException(id);

        case WARN:
            if (LOG.isWarnEnabled())
                LOG.warn(ErrorMessages.getMessage("EDGE_ALREADY_EXISTS", id));
            break;

        case IGNORE:
            /* nothing to do */
            break;

        default:
            throw new UnsupportedOperationException("Unsupported policy: " + addExistingEdgePolicy);
        }
    }

    public void setVertexProperty(VID id, String key, Object value) {
        // Type checking runs after conversion, so a BigDecimal such as 1.5 is recorded as a
        // double.
        value = convertGroovyInput(value);
        // The type is registered before canModify is checked, so a key can keep its type even if
        // this call then fails with a collision.
        assertConsistentPropType(vertexPropTypes, key, value);
        if (!vertexChangesMap.canModify(id)) {
            throw createVertexCollisionException(id);
        }
        VertexChanges vertexChanges = vertexChangesMap.trackModify(id, new VertexChanges(id));
        vertexChanges.setPropertyValue(key, value);
    }

    /**
     * Groovy decimal literals arrive as BigDecimal; converting them to double can lose precision.
     */
    private static Object convertGroovyInput(Object value) {
        if (value instanceof BigDecimal) {
            BigDecimal bigDecimal = (BigDecimal) value;
            return bigDecimal.doubleValue();
        }
        return value;
    }

    /**
     * The first value seen for a key fixes its type; a later value of a different type, including
     * null treated as string, is rejected.
     */
    private static void assertConsistentPropType(Map<String, PropertyType> propTypes, String key, Object value) {
        PropertyType propertyType = getPropertyType(value);
        if (propTypes.containsKey(key)) {
            PropertyType expectedPropertyType = propTypes.get(key);
            if (expectedPropertyType != propertyType) {
                throw new IllegalArgumentException(ErrorMessages.getMessage("PROPERTY_UNEXPECTED_TYPE", key, propertyType));
            }
        } else {
            propTypes.put(key, propertyType);
        }
    }

    public void setEdgeProperty(long id, String key, Object value) {
        value = convertGroovyInput(value);
        assertConsistentPropType(edgePropTypes, key, value);
        if (!edgeChangesMap.canModify(id)) {
            throw createEdgeCollisionException(id);
        }
        // Unlike the vertex setters, no new EdgeChanges is passed here, so the entry is created or
        // found by the map itself.
        EdgeChanges edgeChanges = edgeChangesMap.trackModify(id);
        edgeChanges.setPropertyValue(key, value);
    }

    public void addVertexLabel(VID id, String label) {
        if (!vertexChangesMap.canModify(id)) {
            throw createVertexCollisionException(id);
        }
        VertexChanges vertexChanges = vertexChangesMap.trackModify(id, new VertexChanges(id));
        vertexChanges.addLabel(label);
    }

    public void removeVertexLabel(VID id, String label) {
        if (!vertexChangesMap.canModify(id)) {
            throw createVertexCollisionException(id);
        }
        VertexChanges vertexChanges = vertexChangesMap.trackModify(id, new VertexChanges(id));
        vertexChanges.removeLabel(label);
    }

    public void setEdgeLabel(long id, String label) {
        if (!edgeChangesMap.canModify(id)) {
            throw createEdgeCollisionException(id);
        }
        EdgeChanges edgeChanges = edgeChangesMap.trackModify(id);
        edgeChanges.setLabel(label);
    }

    public ChangeType getVertexChangeType(VID id) {
        return vertexChangesMap.getChangeType(id);
    }

    public ChangeType getEdgeChangeType(long id) {
        return edgeChangesMap.getChangeType(id);
    }

    public List<ChangeSetEntry<VID, VertexChanges>> getVertexChanges() {
        return new ArrayList<>(vertexChangesMap.getChanges());
    }

    public List<ChangeSetEntry<Long, EdgeChanges>> getEdgeChanges() {
        return new ArrayList<>(edgeChangesMap.getChanges());
    }

    public int getNumVertexChanges() {
        return vertexChangesMap.size();
    }

    public int getNumEdgeChanges() {
        return edgeChangesMap.size();
    }

    @Override
    public String toString() {
        return "added vertices: " + vertexChangesMap.getNumAddedValues() + ", "
                + "modified vertices: " + vertexChangesMap.getNumModifiedValues() + ", "
                + "removed vertices: " + vertexChangesMap.getNumRemovedValues() + ", "
                + "added edges: " + edgeChangesMap.getNumAddedValues() + ", "
                + "modified edges: " + edgeChangesMap.getNumModifiedValues() + ", "
                + "removed edges: " + edgeChangesMap.getNumRemovedValues();
    }

    /**
     * Removes all modifications that were applied to the vertex.  If the vertex
     * was added by this batch context, all of the edges that reference the
     * vertex will also be removed.
     *
     * @param vertexId the vertex that should be reset
     */
    public void resetVertex(VID vertexId) {
        checkVertexIdType(vertexId);
        // Resetting a vertex that this batch added also resets every tracked edge that touches it,
        // so no edge points to a vertex that no longer exists.
        ChangeSetEntry<VID, VertexChanges> resetValue = vertexChangesMap.reset(vertexId);
        if (resetValue.getChangeType() == ChangeType.ADD) {
            // Edge IDs are collected first and reset afterwards, because resetting while iterating
            // over getChanges would change the collection being read.
            final List<Object> edgesToRemove = new ArrayList<>();
            // all the edges using this vertex must be removed
            for (ChangeSetEntry<Long, EdgeChanges> edgeChanges : edgeChangesMap.getChanges()) {
                EdgeChanges edgeChange = edgeChanges.getValue();
                // Objects.equals is used because edges created by updateEdge have null endpoints.
                if (edgeChange == null || (!Objects.equals(edgeChange.getSrcId(), vertexId) && !Objects.equals(edgeChange.getDstId(), vertexId))) {
                    continue;
                }
                edgesToRemove.add(edgeChange.getId());
            }
            for (Object id : edgesToRemove) {
                resetEdge((Long)id);
            }
        }
    }

    /**
     * Removes all modifications that were applied to the edge.
     *
     * @param edgeId the edge that should be reset
     */
    public void resetEdge(long edgeId) {
        edgeChangesMap.reset(edgeId);
    }

    /**
     * Records the removal of a vertex.
     * @param vertexId The id of the vertex assumed to be removed
     * @throws IllegalArgumentException if the vertex cannot be removed because of previous tracking
     * @throws IllegalArgumentException if there are edges associated with the vertex
     */
    public void removeVertex(VID vertexId) {
        if (!vertexChangesMap.canRemove(vertexId)) {
            throw createVertexCollisionException(vertexId);
        }

        // Only complete, non-removed edges tracked in this batch count; edges that exist only in
        // the graph are not seen here.
        if (doesEdgeUseVertex(vertexId)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CANNOT_REMOVE_VERTEX_USED_BY_EDGES", vertexId));
        }

        vertexChangesMap.trackRemove(vertexId);
    }

    private boolean doesEdgeUseVertex(VID vertexId) {
        // check that there are no still-present edges that use the removed vertex
        for (ChangeSetEntry<Long, EdgeChanges> edgeChanges : edgeChangesMap.getChanges()) {
            if (edgeChanges.getChangeType() == ChangeType.REMOVE) {
                continue;
            }
            EdgeChanges edgeChange = edgeChanges.getValue();
            if (edgeChange.isComplete()
                    &&
                    (edgeChange.getSrcId().equals(vertexId) || edgeChange.getDstId().equals(vertexId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records the removal of an edge.
     * @param edgeId The id of the edge assumed to be removed
     * @throws IllegalArgumentException If the edge has already been tracked by a previous modification
     */
    public void removeEdge(long edgeId) {
        if (!edgeChangesMap.canRemove(edgeId)) {
            throw createEdgeCollisionException(edgeId);
        }
        edgeChangesMap.trackRemove(edgeId);
    }

    /**
     * Returns the type of the used vertex identifiers.
     * @return The id type
     */
    public IdType getIdType() {
        return idType;
    }

    /**
     * Returns the property types for vertices added in these transactions.
     * @return The property types
     */
    public Map<String, PropertyType> getVertexPropTypes() {
        return vertexPropTypes;
    }

    /**
     * Returns the property types for edges added in these transactions.
     * @return The property types
     */
    public Map<String, PropertyType> getEdgePropTypes() {
        return edgePropTypes;
    }
}
