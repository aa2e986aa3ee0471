/*
 * Collects vertex and edge additions, modifications, removals, labels and property values for a
 * graph in two change-tracking maps. Each request is checked against the changes already recorded
 * and against the set's vertex id type. Rejected requests go to one InvalidChangeHandler, whose
 * policies the accessors expose, and the mutators return false when that handler returns instead
 * of throwing. The first value set for a property key fixes that key's type for later calls. The
 * static helpers work on change lists read back from such a set: they infer id and property types,
 * then rewrite keys, endpoint ids and properties to those types.
 */
package oracle.pgx.api.internal;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.MutableLong;
import oracle.pgx.common.types.ChangeType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ChangeTrackingMap;
import oracle.pgx.common.util.ChangeTrackingMap.ChangeSetEntry;
import oracle.pgx.common.util.EntityIdConversionHelper;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.InvalidChangeHandler;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.function.ConsumerWithException;
import oracle.pgx.config.OnAddExistingElement;
import oracle.pgx.config.OnInvalidChange;
import oracle.pgx.config.OnRequiredConversion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a change-set for building a new graph.
 */
public final class Changes<VID> {
    private static final Logger LOG = LoggerFactory.getLogger(Changes.class);

    /**
     * Vertex id type; may be null, and then checkVertexIdType accepts any id, but adjustVertexId
     * cannot be used.
     */
    private final IdType idType;
    /**
     * Chooses whether addEdge may add missing endpoints lazily and how strictly
     * checkVertexUsedByEdgeMayExist treats unknown endpoints.
     */
    private final ChangesIntent intent;

    private final ChangeTrackingMap<VID, VertexChanges> vertexChangesMap = new ChangeTrackingMap<>();
    /**
     * Edge keys are plain Objects because edge ids are not tied to the vertex id type.
     */
    private final ChangeTrackingMap<Object, EdgeChanges> edgeChangesMap = new ChangeTrackingMap<>();

    /**
     * Filled by checkPropTypeConsistentAndHandleIfNecessary: a key's type comes from its first
     * accepted value and is compared against every later value for that key.
     */
    private final Map<String, PropertyType> vertexPropTypes = new HashMap<>();
    private final Map<String, PropertyType> edgePropTypes = new HashMap<>();

    /**
     * Holds the policies set through the accessors below and decides whether a rejected change
     * throws or is only reported.
     */
    private final InvalidChangeHandler invalidChangeHandler = new InvalidChangeHandler();

    /**
     * Counters handed out by getImplicitVertexId and getImplicitEdgeId, starting at 0.
     */
    private int implicitVertexId = 0;
    private long implicitEdgeId = 0;

    /**
     * Extract the prop types for a list of changes.
     *
     * @param changes entry in the change set
     * @param <T>     either vertex or edge
     *
     * @return propTypes
     */
    public static <T extends ElementChanges> Map<String, PropertyType> extractPropertyType(
            List<? extends ChangeSetEntry<?, T>> changes) {
        // Null entry values are skipped. If two entries carry the same key, the later put
        // overwrites the type recorded earlier, so the last value seen decides the type. The
        // HashMap::putAll combiner is used only when partial maps are merged.
        return changes.stream().map(ChangeSetEntry::getValue).filter(Objects::nonNull)
                .map(ElementChanges::getPropertyUpdates)
                .map(Map::entrySet)
                .flatMap(Collection::stream)
                .collect(HashMap::new, Changes::getPropertyTypeAndAddEntry, HashMap::putAll);
    }

    private static PropertyType getPropertyTypeAndAddEntry(HashMap<String, PropertyType> map,
                                                           Map.Entry<String, Object> entry) {
        // The return value of put is ignored by collect, which only needs the map to be updated.
        PropertyType propertyType = getPropertyType(entry.getValue());
        return map.put(entry.getKey(), propertyType);
    }

    private static PropertyType getPropertyType(Object value) {
        // A null value carries no class, so STRING is assumed; a key whose first value is null
        // therefore gets the STRING type in the consistency check.
        if (value == null) {
            LOG.info("value is NULL. Assuming property type string");
            return PropertyType.STRING;
        }
        return PropertyType.getTypeFor(value.getClass());
    }

    /**
     * Tries to extract the {@link IdType id type}, if there are non-missing keys available, and
     * otherwise return the proposed general vertex id type.
     *
     * @param vertexChanges vertexChanges for which to extract the vertex id type
     * @param edgeChanges   to lookup edge id information if vertex id information is not complete
     * @return idType, might be null if there are no vertex changes and no edges with a source or
     * destination id
     */
    public static IdType extractVertexIdType(List<? extends ChangeSetEntry<?, VertexChanges>> vertexChanges,
                                             List<ChangeSetEntry<Object, EdgeChanges>> edgeChanges) {
        // Any one vertex key decides the type. Only when there are no vertex entries does the
        // search fall back to endpoint ids found on edges.
        return vertexChanges.stream()
                .map(ChangeSetEntry::getKey)
                .findAny()
                .map(Object::getClass)
                .map(IdType::getTypeFor)
                .orElseGet(() -> getIdType(edgeChanges));
    }

    public static IdType extractEdgeIdType(List<ChangeSetEntry<Object, EdgeChanges>> edgeChanges) {
        // Any one edge key decides the type; an empty list yields null.
        IdType idType = edgeChanges.stream()
                .map(ChangeSetEntry::getKey)
                .findAny()
                .map(Object::getClass)
                .map(IdType::getTypeFor).orElse(null);

        // integer edge ids are treated as long ids
        if (idType == IdType.INTEGER) {
            idType = IdType.LONG;
        }

        return idType;
    }

    private static IdType getIdType(List<ChangeSetEntry<Object, EdgeChanges>> edgeChanges) {
        // Uses the source id of any edge that has an endpoint set, or its destination id when the
        // source is null.
        return edgeChanges.stream()
                .map(ChangeSetEntry::getValue)
                .filter(Objects::nonNull)
                .filter(ec -> ec.srcId != null || ec.dstId != null)
                .findAny()
                .map(ec -> ec.srcId != null ? ec.srcId : ec.dstId)
                .map(Object::getClass)
                .map(IdType::getTypeFor).orElse(null);
    }

    public static void fixVertexChanges(List<? extends ChangeSetEntry<?, VertexChanges>> changes,
                                        Map<String, PropertyType> expectedPropTypes,
                                        IdType expectedVertexIdType) throws IOException {
        // After the key has been fixed, this rewrites the vertex's own elementId through a JSON
        // reparse whenever its class differs from the expected one.
        ConsumerWithException<ChangeSetEntry<?, VertexChanges>, IOException> additionalFixer = changeEntry -> {
            VertexChanges change = changeEntry.getValue();
            if (change == null) {
                return;
            }

            // expectedVertexIdType must be non-null here once a change has an elementId.
            if (change.elementId != null && change.elementId.getClass() != expectedVertexIdType.getTypeClass()) {
                change.elementId = JsonUtil.reparseObject(change.elementId, expectedVertexIdType.getTypeClass());
            }
        };
        fixChanges(changes, expectedPropTypes, expectedVertexIdType, additionalFixer);
    }

    public static void fixEdgeChanges(List<ChangeSetEntry<Object, EdgeChanges>> changes,
                                      Map<String, PropertyType> expectedPropTypes,
                                      IdType expectedVertexIdType) throws IOException {
        // Edge endpoints are vertex ids, so they are rewritten to the vertex id class, not to the
        // edge key class.
        ConsumerWithException<ChangeSetEntry<?, EdgeChanges>, IOException> additionalFixer = changeEntry -> {
            EdgeChanges change = changeEntry.getValue();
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

        // Edge keys are normalised to the type of any key in this same list (INTEGER promoted to
        // LONG). An empty list gives null, but then fixChanges never iterates and never
        // dereferences it.
        IdType expectedIdType = extractEdgeIdType(changes);
        fixChanges(changes, expectedPropTypes, expectedIdType, additionalFixer);
    }

    private static <T extends ElementChanges> void fixChanges(List<? extends ChangeSetEntry<?, T>> changes,
                                                              Map<String, PropertyType> expectedPropertyTypes,
                                                              IdType expectedIdType,
                                                              ConsumerWithException<ChangeSetEntry<?, T>,
                                                                      IOException> additionalFixes) throws IOException {
        // Order per entry: the key first, then the element-specific fixer, then the properties
        // against the expected types. Entries with a null value, such as removals, get only their
        // key fixed.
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
     * Create a change set for building a graph.
     *
     * @param idType type of vertex id (can be null if there are no vertices)
     * @param intent intent of the change set
     */
    public Changes(IdType idType, ChangesIntent intent) {
        // Only the id type and intent are fixed here; policies start as the handler's defaults and
        // can be changed through the setters.
        this.idType = idType;
        this.intent = intent;

    }

    /**
     * An id passes if it is an instance of the id type's class; a null id is rejected only when an
     * id type is set.
     */
    private void checkVertexIdType(VID vid) {
        if (idType == null) {
            return;
        }
        if (vid == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("NODE_KEY_NULL"));
        }
        Class<?> expectedTypeClass = idType.getTypeClass();
        Class<?> actualTypeClass = vid.getClass();
        if (!expectedTypeClass.isAssignableFrom(actualTypeClass)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("NODE_ID_UNEXPECTED_TYPE", expectedTypeClass, actualTypeClass));
        }
    }

    public InvalidChangeHandler getInvalidChangeHandler() {
        return invalidChangeHandler;
    }

    public OnAddExistingElement getAddExistingVertexPolicy() {
        return invalidChangeHandler.getAddExistingVertexPolicy();
    }

    public void setAddExistingVertexPolicy(OnAddExistingElement addExistingVertexPolicy) {
        invalidChangeHandler.setAddExistingVertexPolicy(addExistingVertexPolicy);
    }

    public OnAddExistingElement getAddExistingEdgePolicy() {
        return invalidChangeHandler.getAddExistingEdgePolicy();
    }

    public void setAddExistingEdgePolicy(OnAddExistingElement addExistingEdgePolicy) {
        invalidChangeHandler.setAddExistingEdgePolicy(addExistingEdgePolicy);
    }

    public OnInvalidChange getInvalidChangePolicy() {
        return invalidChangeHandler.getInvalidChangePolicy();
    }

    public void setInvalidChangePolicy(OnInvalidChange invalidChangePolicy) {
        invalidChangeHandler.setInvalidChangePolicy(invalidChangePolicy);
    }

    public OnRequiredConversion getConversionPolicy() {
        return invalidChangeHandler.getRquiredConversionPolicy();
    }

    public void setRequiredConversionPolicy(
            OnRequiredConversion requiredConversionPolicy) {
        invalidChangeHandler.setRquiredConversionPolicy(requiredConversionPolicy);
    }


    /**
     * The id is first passed through tryCastIntegerToLong for the set's id type, so the type check
     * sees the converted value. On rejection the handler is given the change already recorded for
     * this id.
     */
    public boolean addVertex(VID id) {
        id = (VID) EntityIdConversionHelper.tryCastIntegerToLong(id, idType);
        checkVertexIdType(id);
        if (vertexChangesMap.canAdd(id)) {
            VertexChanges changes = new VertexChanges(id);
            vertexChangesMap.trackAdd(id, changes);
            return true;
        } else {
            invalidChangeHandler.handleAddExistingVertex(getVertexChangeType(id));
            return false;
        }
    }

    /**
     * A switch on a null idType throws NullPointerException, so implicit ids need a set id type.
     * For example, 7 becomes 7L for LONG and "7" for STRING.
     */
    private VID adjustVertexId(int vertexId) {
        switch (idType) {
            case LONG:
                return (VID) Long.valueOf(vertexId);
            case STRING:
                return (VID) String.valueOf(vertexId);
            case INTEGER:
                return (VID) Integer.valueOf(vertexId);
            default:
                throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_NODE_KEY_TYPE", idType));
        }
    }

    public VID getImplicitVertexId() {
        // Post-increment: the first call returns id 0, the next 1, and so on.
        int vertexId = implicitVertexId;
        implicitVertexId++; // sequential ids
        return adjustVertexId(vertexId);
    }

    public long getImplicitEdgeId() {
        long edgeId = implicitEdgeId;
        implicitEdgeId++; // sequential ids
        return edgeId;
    }

    /**
     * Adds the vertex only when no change of any kind is recorded for it, so a vertex already
     * removed in this set is not re-added and the later endpoint check rejects the edge.
     */
    private void lazyAddVertex(VID vertexId) {
        ChangeType vertexChangeType = getVertexChangeType(vertexId);
        if (vertexChangeType == null) {
            addVertex(vertexId);
        }
    }


    /**
     * Unlike addVertex, no Integer-to-Long conversion happens here, so the id must already be of
     * the configured class.
     */
    public boolean updateVertex(VID id) {
        checkVertexIdType(id);
        if (vertexChangesMap.canModify(id)) {
            vertexChangesMap.trackModify(id, new VertexChanges(id));
            return true;
        } else {
            invalidChangeHandler.handleVertexCollision(ChangeType.MODIFY, getVertexChangeType(id));
            return false;
        }
    }

    public boolean updateEdge(Object id) {
        if (edgeChangesMap.canModify(id)) {
            // The edge id is not checked against any type here.
            edgeChangesMap.trackModify(id, new EdgeChanges(id));
            return true;
        } else {
            invalidChangeHandler.handleEdgeCollision(ChangeType.MODIFY, getEdgeChangeType(id));
            return false;
        }
    }


    /**
     * Adds an edge to the change set.
     *
     * @param id    of the edge
     * @param srcId of the source-tail, must be {@link #checkVertexIdType valid}
     * @param dstId of the destination-head, must be {@link #checkVertexIdType valid}
     * @return true if the edge was added to the change set. false if the call triggered
     * {@link InvalidChangeHandler#handleAddExistingEdge} before but did not throw an
     * {@link oracle.pgx.api.exception.InvalidChangeException}
     */
    public boolean addEdge(Object id, VID srcId, VID dstId, boolean withLazyVertices) {
        // Both endpoints are tested and any mismatch is reported before returning, so a bad source
        // does not hide a bad destination.
        if (!canConvertSrcAndDstVertexIdTypeAndLogIfNecessary(srcId, dstId, idType)) {
            return false;
        }

        srcId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(idType, srcId, invalidChangeHandler, InvalidChangeHandler.VertexLocation.EDGE_SOURCE);
        dstId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(idType, dstId, invalidChangeHandler, InvalidChangeHandler.VertexLocation.EDGE_DESTINATION);


        // Runs after the conversion, so it validates the converted ids.
        checkVertexIdType(srcId);
        checkVertexIdType(dstId);
        if (edgeChangesMap.canAdd(id)) {
            // fake target vertices for add operation - and skip if corresponding vertices are removed.
            // this can only be done when the intent is for creating a graph
            if (withLazyVertices && intent == ChangesIntent.CREATE) {
                lazyAddVertex(srcId);

                lazyAddVertex(dstId);
            }
            // Both checks run before the combined test, so both endpoints are reported through the
            // handler when both look missing.
            boolean srcMayExist = checkVertexUsedByEdgeMayExist(srcId, InvalidChangeHandler.VertexLocation.EDGE_SOURCE);
            boolean dstMayExist = checkVertexUsedByEdgeMayExist(dstId, InvalidChangeHandler.VertexLocation.EDGE_DESTINATION);
            if (srcMayExist && dstMayExist) {
                EdgeChanges edgeChanges = new EdgeChanges(id, srcId, dstId);
                edgeChangesMap.trackAdd(id, edgeChanges);
                return true;
            }
        } else {
            // In this branch and when an endpoint check fails, the method ends with false unless
            // the handler throws.
            invalidChangeHandler.handleAddExistingEdge(getEdgeChangeType(id));
        }
        return false;
    }

    /**
     * Checks, if a vertexId used by an edge may exists based on intent and previous changes to the
     * graph.
     *
     * @param vertexId       of the vertex
     * @param vertexLocation location of the vertex in the edge to add
     * @return true iff the vertex with that id might exist and an edge referencing it is likely to
     * be valid.
     */
    public boolean checkVertexUsedByEdgeMayExist(VID vertexId,
                                                 InvalidChangeHandler.VertexLocation vertexLocation) {
        // With CREATE, an endpoint must be present in this set and not removed; an id with no
        // recorded change is reported through the same removed-vertex handler. With MODIFY, only
        // an explicit removal is rejected, since the vertex may exist in the graph being modified.
        ChangeType vertexChangeType = getVertexChangeType(vertexId);
        switch (intent) {
            case CREATE: {
                if (vertexChangeType == null || vertexChangeType == ChangeType.REMOVE) {
                    invalidChangeHandler.handleAddEdgeWhereVertexWasRemoved(ChangeType.ADD, ChangeType.REMOVE, vertexLocation);
                    return false;
                }
            }
            break;
            case MODIFY: {
                if (vertexChangeType == ChangeType.REMOVE) {
                    invalidChangeHandler.handleAddEdgeWhereVertexWasRemoved(ChangeType.ADD, ChangeType.REMOVE, vertexLocation);
                    return false;
                }
            }
            break;
            default: {
                throw new IllegalEnumConstantException(intent);
            }
        }
        return true;
    }

    public boolean setVertexProperty(VID id, String key, Object value) {
        // Conversion comes before the type check, so a BigDecimal value is registered and compared
        // as a double.
        value = convertGroovyInput(value);

        // The type check runs before the modify check, so a call that then fails canModify may
        // already have registered the key's type.
        if (!checkPropTypeConsistentAndHandleIfNecessary(vertexPropTypes, key, value, EntityType.VERTEX)) {
            return false;
        }

        if (!vertexChangesMap.canModify(id)) {
            invalidChangeHandler.handleVertexCollision(ChangeType.MODIFY, getVertexChangeType(id));
            return false;
        }

        // The entry returned by trackModify is the one the value is written into.
        VertexChanges vertexChanges = vertexChangesMap.trackModify(id, new VertexChanges(id));
        vertexChanges.setPropertyValue(key, value);

        return true;
    }

    private static Object convertGroovyInput(Object value) {
        // NB: BigDecimal values are converted to double
        if (value instanceof BigDecimal) {
            BigDecimal bigDecimal = (BigDecimal) value;
            // For example, new BigDecimal("2.50") becomes 2.5; digits that do not fit a double are
            // lost.
            return bigDecimal.doubleValue();
        }
        return value;
    }

    private boolean checkPropTypeConsistentAndHandleIfNecessary(Map<String, PropertyType> propTypes, String key,
                                                                Object value, EntityType entityType) {
        PropertyType propertyType = getPropertyType(value);

        // Example: first value 3 registers the type for Integer; a later "3" has a different type,
        // goes to handlePropTypeMismatch and returns false.
        if (propTypes.containsKey(key)) {
            PropertyType expectedPropertyType = propTypes.get(key);
            if (expectedPropertyType != propertyType) {
                invalidChangeHandler.handlePropTypeMismatch(key, propertyType, entityType, expectedPropertyType);
                return false;
            }
        } else {
            propTypes.put(key, propertyType);
        }
        return true;
    }

    public boolean setEdgeProperty(Object id, String key, Object value) {
        value = convertGroovyInput(value);

        if (!checkPropTypeConsistentAndHandleIfNecessary(edgePropTypes, key, value, EntityType.EDGE)) {
            return false;
        }

        if (!edgeChangesMap.canModify(id)) {
            invalidChangeHandler.handleEdgeCollision(ChangeType.MODIFY, getEdgeChangeType(id));
            return false;
        }

        // Unlike the vertex path, no fresh EdgeChanges is supplied to trackModify.
        EdgeChanges edgeChanges = edgeChangesMap.trackModify(id);
        edgeChanges.setPropertyValue(key, value);

        return true;
    }

    public boolean addVertexLabel(VID id, String label) {
        if (!vertexChangesMap.canModify(id)) {
            invalidChangeHandler.handleVertexCollision(ChangeType.MODIFY, getVertexChangeType(id));
            return false;
        }
        VertexChanges vertexChanges = vertexChangesMap.trackModify(id, new VertexChanges(id));

        vertexChanges.addLabel(label);

        return true;
    }

    public boolean removeVertexLabel(VID id, String label) {
        if (!vertexChangesMap.canModify(id)) {
            invalidChangeHandler.handleVertexCollision(ChangeType.MODIFY, getVertexChangeType(id));
            return false;
        }
        VertexChanges vertexChanges = vertexChangesMap.trackModify(id, new VertexChanges(id));
        vertexChanges.removeLabel(label);

        return true;
    }

    public boolean setEdgeLabel(Object id, String label) {
        if (!edgeChangesMap.canModify(id)) {
            invalidChangeHandler.handleEdgeCollision(ChangeType.MODIFY, getEdgeChangeType(id));
            return false;
        }
        EdgeChanges edgeChanges = edgeChangesMap.trackModify(id);
        edgeChanges.setLabel(label);
        return true;
    }


    public ChangeType getVertexChangeType(VID id) {
        return vertexChangesMap.getChangeType(id);
    }

    public ChangeType getEdgeChangeType(Object id) {
        return edgeChangesMap.getChangeType(id);
    }

    public List<ChangeSetEntry<VID, VertexChanges>> getVertexChanges() {
        // The returned list is a new ArrayList, but its entries are the map's own objects.
        return new ArrayList<>(vertexChangesMap.getChanges());
    }

    public List<ChangeSetEntry<Object, EdgeChanges>> getEdgeChanges() {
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
        return "added vertices: " + vertexChangesMap.getNumAddedValues() +
                ", modified vertices: " + vertexChangesMap.getNumModifiedValues() +
                ", removed vertices: " + vertexChangesMap.getNumRemovedValues() +
                ", added edges: " + edgeChangesMap.getNumAddedValues() +
                ", modified edges: " + edgeChangesMap.getNumModifiedValues() +
                ", removed edges: " + edgeChangesMap.getNumRemovedValues();
    }

    public void resetVertex(VID vertexId) {
        checkVertexIdType(vertexId);
        // Only when the reset entry was an addition can added edges refer to a vertex that no
        // longer exists in the set; modifications and removals leave edges untouched.
        ChangeSetEntry<VID, VertexChanges> resetValue = vertexChangesMap.reset(vertexId);
        if (resetValue.getChangeType() == ChangeType.ADD) {
            // Ids are collected first and reset afterwards, so the map stays unchanged while its
            // changes are being iterated.
            List<Object> edgesToRemove = new ArrayList<>();
            // if just vertex was added with this id. any edge that now exists is now orphaned and cannot be added back anymore.
            for (ChangeSetEntry<Object, EdgeChanges> edgeChanges : edgeChangesMap.getChanges()) {
                EdgeChanges edgeChange = edgeChanges.getValue();
                // Only added edges hold endpoints: a removal has no value and an update no source id.
                if (edgeChanges.getChangeType() == ChangeType.ADD
                        && (edgeChange.getSrcId().equals(vertexId) || edgeChange.getDstId().equals(vertexId))) {
                    edgesToRemove.add(edgeChange.getId());
                }
            }
            for (Object id : edgesToRemove) {
                edgeChangesMap.reset(id);
            }
        }
    }

    public void resetEdge(long edgeId) {
        // The long is boxed to Long, so only edge entries keyed by a Long match.
        edgeChangesMap.reset(edgeId);
    }

    public boolean removeVertex(VID vertexId) {
        // A vertex still used as an endpoint is not removed; the counts of such edges are passed
        // to the handler instead.
        if (!vertexChangesMap.canRemove(vertexId)) {
            invalidChangeHandler.handleVertexCollision(ChangeType.REMOVE, getVertexChangeType(vertexId));
            return false;
        } else {
            MutableLong numEdgesWhereSrc = new MutableLong(0);
            MutableLong numEdgesWhereDst = new MutableLong(0);
            getNumEdgesWhereUsed(vertexId, numEdgesWhereSrc, numEdgesWhereDst);
            if (numEdgesWhereSrc.get() > 0 || numEdgesWhereDst.get() > 0) {
                invalidChangeHandler.handleRemoveVertexThatIsUsedByEdge(numEdgesWhereSrc.get(),
                        numEdgesWhereDst.get());
                return false;
            } else {
                vertexChangesMap.trackRemove(vertexId);
                return true;
            }
        }
    }

    private void getNumEdgesWhereUsed(VID vertexId, MutableLong numEdgesWhereSrc,
                                      MutableLong numEdgesWhereDst) {
        // Removed edge entries and entries whose value is not complete are skipped, since only
        // complete entries are read for both endpoints. Because of the else-if, a self-loop on the
        // vertex counts once, as a source.
        for (ChangeSetEntry<Object, EdgeChanges> edgeChanges : edgeChangesMap.getChanges()) {
            if (edgeChanges.getChangeType() == ChangeType.REMOVE
                    || !edgeChanges.getValue().isComplete()) {
                continue;
            }

            EdgeChanges edgeChange = edgeChanges.getValue();
            if (edgeChange.getSrcId().equals(vertexId)) {
                numEdgesWhereSrc.getAndIncrement();
            } else if (edgeChange.getDstId().equals(vertexId)) {
                numEdgesWhereDst.getAndIncrement();
            }
        }
    }

    public boolean removeEdge(Object edgeId) {
        if (!edgeChangesMap.canRemove(edgeId)) {
            invalidChangeHandler.handleEdgeCollision(ChangeType.REMOVE, getEdgeChangeType(edgeId));
            return false;
        } else {
            edgeChangesMap.trackRemove(edgeId);
            return true;
        }
    }

    public IdType getIdType() {
        return idType;
    }


    public Map<String, PropertyType> getVertexPropTypes() {
        // Returns the live internal map, not a copy, so callers' changes affect later consistency
        // checks.
        return vertexPropTypes;
    }

    public Map<String, PropertyType> getEdgePropTypes() {
        return edgePropTypes;
    }

    /**
     * The idType parameter hides the field; addEdge passes the field's value.
     */
    public boolean canConvertSrcAndDstVertexIdTypeAndLogIfNecessary(VID srcVertex, VID dstVertex, IdType idType) {
        boolean canConvertSrcAndDstVertexId = true;
        if (!EntityIdConversionHelper.canConvertVertexId(idType, srcVertex)) {
            invalidChangeHandler.handleVertexIdMismatch(idType, srcVertex, ChangeType.ADD, InvalidChangeHandler.VertexLocation.EDGE_SOURCE);
            canConvertSrcAndDstVertexId = false;
        }
        if (!EntityIdConversionHelper.canConvertVertexId(idType, dstVertex)) {
            invalidChangeHandler.handleVertexIdMismatch(idType, dstVertex, ChangeType.ADD, InvalidChangeHandler.VertexLocation.EDGE_DESTINATION);
            canConvertSrcAndDstVertexId = false;
        }
        return canConvertSrcAndDstVertexId;
    }


    /**
     * CREATE builds a new graph from this set alone, while MODIFY applies it to a graph whose
     * vertices may not appear in the set.
     */
    public enum ChangesIntent {
        CREATE, MODIFY,
    }

}
