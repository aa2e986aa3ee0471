package oracle.pgx.api.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Class to hold the redaction triggers for vertices and edges.
 */
public class RedactionRulesTriggers implements Serializable {

    /**
     * Maps each vertex property name to the filter expression that triggers its redaction.
     */
    private final HashMap<String, String> vertexPropertiesToRedactAndTriggers;

    private final HashMap<String, String> edgesPropertiesToRedactAndTriggers;

    private final String fullVertexRedactionTrigger;

    private final String fullEdgeRedactionTrigger;


    /**
     * Key under which the constructor files the full vertex trigger that was written with this
     * variable name; it is public and not final, so changing it only affects objects built
     * afterwards.
     */
    public static String newVertexVariableName = "a";

    /**
     * Map with direct vertex names as keys that map to the full vertex redaction condition
     */
    private HashMap<String,String> vertexNameToFullVertexRedactionTrigger = new HashMap<>();

    private final Collection<PropertyDescriptor> allVertexProperties;

    private final Collection<PropertyDescriptor> allEdgeProperties;

    private final FrontierRedactionDescriptor frontierRedactionDescriptor;


    /**
     * Empty rules: no per-property triggers, no full triggers, no properties and a null frontier
     * descriptor.
     */
    public RedactionRulesTriggers() {
        this.vertexPropertiesToRedactAndTriggers = new HashMap<>();
        this.edgesPropertiesToRedactAndTriggers = new HashMap<>();
        this.fullVertexRedactionTrigger = null;
        this.fullEdgeRedactionTrigger = null;
        this.vertexNameToFullVertexRedactionTrigger = new HashMap<>();
        this.allVertexProperties = new ArrayList<>();
        this.allEdgeProperties = new ArrayList<>();
        this.frontierRedactionDescriptor = null;
    }

    /**
     * The maps and collections are stored as passed, not copied, so later changes by the caller
     * show through the getters.
     */
    public RedactionRulesTriggers(HashMap<String, String> vertexPropertiesToRedactAndTriggers,
                                  HashMap<String, String> edgesPropertiesToRedactAndTriggers,
                                  String fullVertexRedactionTrigger, String fullEdgeRedactionTrigger,
                                  String fullVertexRedactionTriggerWithNewVertexName, Collection<PropertyDescriptor> allVertexProperties,
                                  Collection<PropertyDescriptor> allEdgeProperties, FrontierRedactionDescriptor frontierRedactionDescriptor) {
        this.vertexPropertiesToRedactAndTriggers = vertexPropertiesToRedactAndTriggers;
        this.edgesPropertiesToRedactAndTriggers = edgesPropertiesToRedactAndTriggers;
        this.fullVertexRedactionTrigger = fullVertexRedactionTrigger;
        this.fullEdgeRedactionTrigger = fullEdgeRedactionTrigger;
        // This map always holds exactly one entry, keyed by newVertexVariableName as it stands
        // when the object is built, even if the trigger passed in is null.
        this.vertexNameToFullVertexRedactionTrigger.put(RedactionRulesTriggers.newVertexVariableName,
                fullVertexRedactionTriggerWithNewVertexName);
        this.allVertexProperties = allVertexProperties;
        this.allEdgeProperties = allEdgeProperties;
        this.frontierRedactionDescriptor = frontierRedactionDescriptor;
    }

    /**
     * get vertex property name to filter expression mapping
     * @return vertex property name to filter expression mapping
     */
    public HashMap<String, String> getVertexPropertiesToRedactAndTriggers() {
        // Returns the live map, so callers can change this object's state through it.
        return vertexPropertiesToRedactAndTriggers;
    }

    /**
     * get edge property name to filter expression mapping
     * @return edge property name to filter expression mapping
     */
    public HashMap<String, String> getEdgesPropertiesToRedactAndTriggers() {
        return edgesPropertiesToRedactAndTriggers;
    }

    /**
     * get the direct vertex filter (will not check the neighbours' properties)
     * @return the direct vertex filter (will not check the neighbours' properties)
     */
    public String getFullVertexRedactionTrigger() {
        return fullVertexRedactionTrigger;
    }

    /**
     * get the direct edge filter (will not check the vertices the edge connects to).
     * @return the direct edge filter (will not check the vertices the edge connects to)
     */

    public String getFullEdgeRedactionTrigger() {
        return fullEdgeRedactionTrigger;
    }

    /**
     * get the direct vertex filter with the direct variable name (will not check the neighbours' properties)
     */
    public HashMap<String, String> getVertexNameToFullVertexRedactionTrigger() {
        return vertexNameToFullVertexRedactionTrigger;
    }

    /**
     * get the vertices property descriptors
     * @return vertices property descriptors
     */
    public Collection<PropertyDescriptor> getAllVertexProperties() {
        return allVertexProperties;
    }

    /**
     * get the edges property descriptors
     * @return edges property descriptors
     */
    public Collection<PropertyDescriptor> getAllEdgeProperties() {
        return allEdgeProperties;
    }

    /**
     * get all vertices properties names. Return empty list if there are no properties
     * @return all vertices properties names. Return empty list if there are no properties
     */
    public List<String> getVerticesPropertiesNames(){
        return getVerticesOrEdgesPropertiesNames(this.allVertexProperties);
    }

    /**
     * get all edges properties names. Return empty list if there are no properties
     * @return all edges properties names. Return empty list if there are no properties
     */
    public List<String> getEdgesPropertiesNames(){
        return getVerticesOrEdgesPropertiesNames(this.allEdgeProperties);
    }

    /**
     * Keeps the collection's iteration order; an empty collection gives an empty list, and a null
     * one throws NullPointerException.
     */
    private List<String> getVerticesOrEdgesPropertiesNames(Collection<PropertyDescriptor> properties){
        List<String> propertiesNamesList = new ArrayList<>();
        for (PropertyDescriptor property : properties) {
            propertiesNamesList.add(property.getPropertyName());
        }
        return propertiesNamesList;
    }

    /**
     * get the frontier redaction descriptor
     * @return the frontier redaction descriptor
     */
    public FrontierRedactionDescriptor getFrontierRedactionDescriptor() {
        return frontierRedactionDescriptor;
    }
}
