/*
 * Declares the redaction plugin contract that the engine consults before it reads graph entities.
 * The lookups of vertices, edges, labels, counts, neighbors and property values take a Core, the
 * caller's SessionContext and the graph's PgxId, and they return a PgxFuture. The three
 * proxy-value methods instead take a proxy UUID string and return their result directly. Query
 * redaction works on a parsed PGQL GraphQuery together with a PgqlRedactionContext, and the merged
 * triggers are drawn from that same context type.
 */
package oracle.pgx.api.redaction;

import java.util.Collection;
import java.util.Map;

import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgx.api.CompileException;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.Edge;
import oracle.pgx.api.internal.EdgeLabel;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.PropertyValue;
import oracle.pgx.api.internal.RedactionRulesTriggers;
import oracle.pgx.api.internal.Vertex;
import oracle.pgx.api.internal.VertexLabels;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Plugin;
import oracle.pgx.common.types.Direction;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;

/**
 * Plugin for managing the Redaction of entities (vertices, edges and properties). Provides different
 * methods that should consider any redaction rules before handling given method invocation.
 * <b>Note:</b> getTopOrBottomKValues and getValues are not controlled by redaction plugin.
 */
public interface RedactionManager extends Plugin {

    /**
     * Works on the clone while it is still a future, alongside currentGraph, and hands back a
     * future of the resulting graph.
     */
    PgxFuture<Graph> applyRedactionOnClone(Core core, PgxFuture<Graph> futureGraph, SessionContext
            sessionContext, Graph currentGraph);

    /**
     * The caller passes the redactionEnabled flag explicitly, and problems are reported as
     * CompileException rather than through a future.
     */
    void redactQuery(PgqlRedactionContext context, GraphQuery query, boolean redactionEnabled)
            throws CompileException;

    /**
     * The entity kind (entityType) and the form of its key (idType) are given separately, and
     * label narrows the lookup.
     */
    PgxFuture<Boolean> exists(Core core, SessionContext context, PgxId graphId, EntityType
            entityType, IdType idType, Object entityId, String label);

    PgxFuture<Long> getEdgeCount(Core core, SessionContext context, PgxId graphId, String
            edgeLabel, Direction direction);

    PgxFuture<Collection<Edge>> getEdges(Core core, SessionContext context, PgxId graphId, Object
            vertexId, String edgeLabel, Direction direction);

    PgxFuture<Collection<Vertex>> getNeighbors(Core core, SessionContext context, PgxId graphId,
            Object vertexId, String edgeLabel, Direction direction, IdType idType);

    /**
     * The property is identified by both propertyId and propertyKey, and its owning entity by
     * type, id and label.
     */
    PgxFuture<PropertyValue> getPropertyValue(Core core, SessionContext context, PgxId graphId,
            PgxId propertyId, String propertyKey, EntityType entityType, Object entityId, String
            entityLabel);

    PgxFuture<Vertex> getVertexFromEdge(Core core, SessionContext context, PgxId graphId, Object
            edgeId, String edgeLabel, Direction direction);

    PgxFuture<Vertex> getVertexFromKey(Core core, SessionContext context, PgxId graphId, IdType
            idType, Object key, String label);

    PgxFuture<VertexLabels> getVertexLabels(Core core, SessionContext context, PgxId graphId,
            Object vertexId, String entityLabel);

    PgxFuture<Edge> getEdge(Core core, SessionContext context, PgxId graphId, IdType idType,
            Object edgeId);

    PgxFuture<EdgeLabel> getEdgeLabel(Core core, SessionContext context, PgxId graphId, Object
            edgeId, String edgeLabel);

    /**
     * Unlike the graph lookups, this returns synchronously, and requiresRedaction lets the caller
     * say whether redaction applies to this read.
     */
    Object getPropertyValueForKey(Core core, SessionContext context, String proxyUuid, String key,
            boolean keyWrapped, boolean requiresRedaction);

    Collection<Map.Entry<Object,Object>> getValues(Core core, SessionContext context, String
            proxyUuid, int start, int size, boolean requiresRedaction);

    /**
     * Unlike getValues, it takes no requiresRedaction flag.
     */
    Collection<Map.Entry<Object,Object>> getTopOrBottomKValues(Core core, SessionContext context,
            String proxyUuid, int start, int size, int k, boolean isTop);

    /**
     * Returns synchronously and takes the same context type that redactQuery receives.
     */
    RedactionRulesTriggers getMergedTriggersFromRedactionRules(PgqlRedactionContext context);

}
