/*
 * Holds one vertex read from flashback data: its id, the kind of change, its labels and a mutable
 * map of property names to values. setProperty and removeProperty change that map in place and
 * return this instance, so calls can be chained. getPropertyNames and getPropertiesAsPairList
 * build new lists from the map on each call, while getProperties and getVertexLabels return the
 * held objects themselves. PartitionedSyncManager reads the id, labels and property pairs to fill
 * vertex builders in a change set.
 */
package oracle.pgx.api.internal.synchronizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.Pair;
import oracle.pgx.common.types.ChangeType;

/**
 * This class describes a vertex as a POJO
 */
public final class FlashbackVertex implements FlashbackEntity{
    // property name, property value
    private final Map<String, Object> properties;
    /**
     * Typed as Object, so whatever id type the query produced is passed unchanged to the change
     * set.
     */
    private final Object vertexId;
    private final ChangeType changeType;
    private final List<String> vertexLabels;

    /**
     * Constructor for a FlashbackVertex
     * @param vertexId the vertex id
     * @param changeType the DB operation on the vertex
     * @param vertexLabels a list of vertex labels
     */
    public FlashbackVertex(Object vertexId, ChangeType changeType, List<String> vertexLabels) {
        // Starts with an empty map owned by this instance, so setProperty can be used right away.
        this.properties = new HashMap<>();
        this.vertexId = vertexId;
        this.changeType = changeType;
        this.vertexLabels = vertexLabels;
    }

    public FlashbackVertex(Object vertexId, ChangeType changeType,
                           List<String> vertexLabels, Map<String, Object> properties) {
        // The given map is stored as is, so setProperty and removeProperty write into the caller's
        // map, and a null map makes them throw a NullPointerException.
        this.properties = properties;
        this.vertexId = vertexId;
        this.changeType = changeType;
        this.vertexLabels = vertexLabels;
    }

    @Override
    public FlashbackVertex setProperty(String name, Object property) {
        this.properties.put(name, property);
        return this;
    }

    @Override
    public FlashbackEntity removeProperty(String name) {
        this.properties.remove(name);
        return this;
    }

    @Override
    public List<String> getPropertyNames() {
        // Returns a new list, so callers may change it without touching the map; its order follows
        // HashMap iteration, not insertion.
        return new ArrayList<>(this.properties.keySet());
    }

    @Override
    public Object getProperty(String name) {
        return this.properties.get(name);
    }

    @Override
    public List<Pair<String, Object>> getPropertiesAsPairList() {
        List<Pair<String, Object>> list = new ArrayList<>();
        List<String> propertyNames = getPropertyNames();
        for (String propName : propertyNames ) {
            // Each value is looked up again by name, so a property set to null yields a pair with
            // a null second element.
            Pair<String, Object> propPair = new Pair(propName, properties.get(propName));
            list.add(propPair);
        }
        return list;
    }

    public Object getVertexId() {
        return this.vertexId;
    }

    @Override
    public ChangeType getChangeType() {
        return changeType;
    }

    public List<String> getVertexLabels() {
        return vertexLabels;
    }

    @Override
    public Map<String, Object> getProperties() {
        return this.properties;
    }

}
