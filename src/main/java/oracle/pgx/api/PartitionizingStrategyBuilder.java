package oracle.pgx.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.mutations.PartitionizingStrategy;

/**
Builder for partitionizing a vertex-labeled graph. The partitionizing assumes that a graph is fully labeled (i.e. all
vertices and edges have labels). It then creates for each element label set a separate collection of graph entities with
exactly that label set. The result graph after partition-to-list consists again of collections of vertices and collection
of edges.
*/
public class PartitionizingStrategyBuilder extends MutationStrategyBuilder<PartitionizingStrategyBuilder> {

    /**
     * These defaults are the AUTO values from PartitionizingStrategy, so the strategy picks names
     * unless a map is set.
     */
    private Map<Set<String>, String> vertexLabelsToTableNameMap = PartitionizingStrategy.VERTEX_LABELS_TO_TABLE_AUTO;
    private Map<String, String> edgeLabelToTableNameMap = PartitionizingStrategy.EDGE_LABEL_TO_TABLE_AUTO;

    /**
     * Empty immutable maps by default. The setters swap in a new HashMap and never write into
     * these.
     */
    private Map<PgxId, Object> vertexPropsToDropIfDefault = Collections.emptyMap();
    private Map<PgxId, Object> edgePropsToDropIfDefault = Collections.emptyMap();

    /**
     * The AUTO_LABEL_BASED value means the default table names come from labels unless a name is
     * set.
     */
    private String defaultVertexTableName = PartitionizingStrategy.DEFAULT_TABLE_NAME_AUTO_LABEL_BASED;
    private String defaultEdgeTableName = PartitionizingStrategy.DEFAULT_TABLE_NAME_AUTO_LABEL_BASED;

    /**
     * All three flags default to true. build() passes them on as they are.
     */
    private boolean generateLabelHistogram = true;
    private boolean generateDegreeCaches = true;
    private boolean preserveEdgeKeys = true;

    /*
    
    Create a new PartitionizingStrategyBuilder instance with all default settings
    * 
    * @param graph
    *            The input graph
    * @throws ExecutionException
    *             if this exception occurred during an asynchronous computation
    * @throws InterruptedException
    *             if the current thread was interrupted while waiting
    */
    public PartitionizingStrategyBuilder(PgxGraph graph) throws ExecutionException, InterruptedException {
        super(graph);
    }

    @Override
    public PartitionizingStrategyBuilder setNewGraphName(String name) {
        // newGraphName is inherited from MutationStrategyBuilder; the override exists only to
        // return this concrete builder type for chaining.
        this.newGraphName = name;
        return this;
    }

    /*
    
    <p>Provide custom mapping from vertex labels to Oracle Database table names. The default value is
    {@link PartitionizingStrategy#VERTEX_LABELS_TO_TABLE_AUTO}.</p>
    
    <p>Example:</p>
    * 
     * <pre>
     * Set&lt;String&gt; labelSetA = new HashSet&lt;&gt;(Arrays.asList("Anarchism", "Political_Science"));
     * Set&lt;String&gt; labelSetB = new HashSet&lt;&gt;(Arrays.asList("Autism", "Developmental_Disorder"));
     * vertexLabelsToTableNameMap = new HashMap&lt;&gt;();
     * </pre>
    
     * <pre>
     * vertexLabelsToTableNameMap.put(labelSetA, "PERSON");
     * vertexLabelsToTableNameMap.put(labelSetB, "PEOPLE");
     * </pre>
    *
    * @param map
    *            maps vertex label sets to Oracle Database table names
    * @return PartitionizingStrategyBuilder instance
    */
    public PartitionizingStrategyBuilder setVertexLabelsToTableNameMap(Map<Set<String>, String> map) {
        // The caller's map is stored by reference, so changes made to it before build() are seen
        // by the strategy.
        this.vertexLabelsToTableNameMap = map;
        return this;
    }

    /*
    
    <p>Provide custom mapping from edge label to Oracle Database table names. The default value is
    {@link PartitionizingStrategy#EDGE_LABEL_TO_TABLE_AUTO}.</p>
    
    <p>Example:</p>
    * <pre>
     * edgeLabelToTableNameMap = new HashMap&lt;&gt;();
     * </pre>
    
     * <pre>
     * edgeLabelToTableNameMap.put("Anarchism", "Anarchism_tbl");
     * edgeLabelToTableNameMap.put("Autism", "AUTISM2008");
     * </pre>
    
     * @param map
     *            maps edge labels to Oracle Database table names
     * @return PartitionizingStrategyBuilder instance
     */
    public PartitionizingStrategyBuilder setEdgeLabelToTableNameMap(Map<String, String> map) {
        // Stored by reference like the vertex map; edge labels are single strings, whereas vertex
        // keys are label sets.
        this.edgeLabelToTableNameMap = map;
        return this;
    }

    /*
    
    Set a map that indicates for each property of a vertex, whether the property should be dropped
    if it has a default value. The default value is an empty map.
    * <p>Example:</p> <pre>
     * vertexPropertiesToDropIfDefault = new HashMap&lt;&gt;();
     * </pre>  <pre>
     * vertexPropertiesToDropIfDefault.put(age, 0);
     * vertexPropertiesToDropIfDefault.put(cost, 12.5);
     * vertexPropertiesToDropIfDefault.put(flag, null);
     * </pre>
    * 
     * @param map
     *            maps vertex properties to default values
     * @return PartitionizingStrategyBuilder instance
     */
    public PartitionizingStrategyBuilder setVertexPropsToDropIfDefault(Map<VertexProperty<?, ?>, Object> map) {
        // A new map on every call, so a second call replaces the earlier entries rather than
        // merging with them.
        this.vertexPropsToDropIfDefault = new HashMap<>();
        // Keys become property ids. Two property objects with the same id collapse to one entry,
        // and the later one wins. Values may be null, as the HashMap accepts them; for example
        // flag → null is kept.
        map.forEach((prop, defVal) -> this.vertexPropsToDropIfDefault.put(prop.getPropertyId(), defVal));
        return this;
    }

    /*
     Set a map that indicates for each property of an edge, whether the property should be dropped
     if it has a default value. The default value is an empty map.
     * <p>Example:</p> <pre>
     * edgePropertiesToDropIfDefault = new HashMap&lt;&gt;();
     * </pre>  <pre>
     * edgePropertiesToDropIfDefault.put(age, 0);
     * edgePropertiesToDropIfDefault.put(cost, 12.5);
     * edgePropertiesToDropIfDefault.put(flag, null);
     * </pre>
    * 
     * @param map
     *            maps edge properties to default values
     * @return PartitionizingStrategyBuilder instance
     */
    public PartitionizingStrategyBuilder setEdgePropsToDropIfDefault(Map<EdgeProperty<?>, Object> map) {
        this.edgePropsToDropIfDefault = new HashMap<>();
        // Same id conversion and replace-on-call rule as the vertex variant.
        map.forEach((prop, defVal) -> this.edgePropsToDropIfDefault.put(prop.getPropertyId(), defVal));
        return this;
    }

    /*
    
    <p>Name of the Oracle Database table that stores the vertices of all groups that are not matched by a list of labels.</p>
    
    <p>If you do not set this value, a label based name will automatically be chosen</p>
    *
    * @param name
    *            Oracle Database table name of default vertex group
    * @return PartitionizingStrategyBuilder instance
    */
    public PartitionizingStrategyBuilder setDefaultVertexTableName(String name) {
        // Replaces the label-based default name; no check is made on the name here.
        this.defaultVertexTableName = name;
        return this;
    }

    /*
    
     <p>Name of the Oracle Database table that stores the edges of all groups that are not matched by a list of labels.</p>
     *
     * <p>If you do not set this value, a label based name will automatically be chosen</p>
     *
     * @param name
     *            Oracle Database table name of default edge group
     * @return PartitionizingStrategyBuilder instance
     */
    public PartitionizingStrategyBuilder setDefaultEdgeTableName(String name) {
        this.defaultEdgeTableName = name;
        return this;
    }

    /*
    
    Whether to generate the label histogram on the manipulated graph. Defaults to true.
    * @param doGenerateLabelHistogram
    *            If true, the label histogram is generated on server
    * @return PartitionizingStrategyBuilder instance
    */
    public PartitionizingStrategyBuilder generateLabelHistogram(boolean doGenerateLabelHistogram) {
        this.generateLabelHistogram = doGenerateLabelHistogram;
        return this;
    }

    /*
    
    Whether to generate the cached degree information on the manipulated graph. Defaults to true.
    * @param doGenerateDegreeCaches
    *            If true, the cached degree information is generated on server
    * @return PartitionizingStrategyBuilder instance
    */
    public PartitionizingStrategyBuilder generateDegreeCaches(boolean doGenerateDegreeCaches) {
        this.generateDegreeCaches = doGenerateDegreeCaches;
        return this;
    }

    /*
    
    Whether to preserve edge keys across graph mutations. Defaults to true.
    * @param doPreserveEdgeKeys
    *            If true, edge keys are preserved
    * @return PartitionizingStrategyBuilder instance
    */
    public PartitionizingStrategyBuilder preserveEdgeKeys(boolean doPreserveEdgeKeys) {
        this.preserveEdgeKeys = doPreserveEdgeKeys;
        return this;
    }

    @Override
    public PartitionizingStrategy build() {
        // The argument order must match the PartitionizingStrategy constructor.
        // keptVertexProperties and keptEdgeProperties come from the base builder.
        return new PartitionizingStrategy(
            newGraphName,
            keptVertexProperties,
            keptEdgeProperties,
            vertexLabelsToTableNameMap,
            edgeLabelToTableNameMap,
            vertexPropsToDropIfDefault,
            edgePropsToDropIfDefault,
            defaultVertexTableName,
            defaultEdgeTableName,
            generateLabelHistogram,
            generateDegreeCaches,
            preserveEdgeKeys
        );
    }

}
