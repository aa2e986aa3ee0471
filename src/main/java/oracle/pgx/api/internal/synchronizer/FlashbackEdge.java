/*
 * One edge row from a flashback query: its id, label, source and destination vertex ids, change
 * type and a mutable map of property values.
 */
package oracle.pgx.api.internal.synchronizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.Pair;
import oracle.pgx.common.types.ChangeType;

/**
 * Wrapper for the edge table columns in a Flashback query
 */
public final class FlashbackEdge  implements FlashbackEntity {

    private final long sourceVertex;
    private final long destVertex;
    private final long edgeId;
    private final String edgeLabel;
    private final Map<String, Object> properties;
    private final ChangeType changeType;

    /**
     * Starts with an empty HashMap, which setProperty fills later.
     */
    public FlashbackEdge(long edgeId, String edgeLabel, long sourceVertex, long destVertex, ChangeType changeType) {
        this.edgeId = edgeId;
        this.destVertex = destVertex;
        this.sourceVertex = sourceVertex;
        this.edgeLabel = edgeLabel;
        this.changeType = changeType;
        this.properties = new HashMap<>();
    }

    /**
     * Keeps the caller's map itself, so setProperty and removeProperty change that map too.
     */
    public FlashbackEdge(long edgeId, String edgeLabel, long sourceVertexId, long destVertexId, ChangeType changeType, Map<String, Object> properties){
        this.edgeId = edgeId;
        this.destVertex = destVertexId;
        this.sourceVertex = sourceVertexId;
        this.changeType = changeType;
        this.properties = properties;
        this.edgeLabel = edgeLabel;
    }

    @Override
    public FlashbackEdge setProperty(final String name, final Object property) {
        properties.put(name, property);
        return this;
    }

    @Override
    public FlashbackEntity removeProperty(final String name){
        properties.remove(name);
        return this;
    }

    @Override
    public List<String> getPropertyNames(){
        // Returns a new list, so changing it does not change the properties; its order follows the
        // map's key set, which for a HashMap is not fixed.
        return new ArrayList<>(properties.keySet());
    }

    @Override
    public Object getProperty(final String name) {
        return properties.get(name);
    }

    @Override
    public List<Pair<String, Object>> getPropertiesAsPairList(){
        // Pairs are built in the order of getPropertyNames; a name mapped to null gives a pair
        // with a null value.
        final List<Pair<String, Object>> list = new ArrayList<>();
        final List<String> propertyNames = getPropertyNames();
        for(final String propName : propertyNames){
            final Pair<String, Object> propPair = new Pair<>(propName, properties.get(propName));
            list.add(propPair);
        }
        return list;
    }

    @Override
    public ChangeType getChangeType() {
        return changeType;
    }

    public long getEdgeId() {
        return edgeId;
    }

    public String getEdgeLabel() {
        return edgeLabel;
    }

    /**
     * The primitive id is boxed on return, so the result is never null.
     */
    public Long getSourceVertex() {
        return sourceVertex;
    }

    public Long getDestVertex() {
        return destVertex;
    }

    @Override
    public Map<String, Object> getProperties() {
        // Returns the live map, not a copy.
        return properties;
    }
}
