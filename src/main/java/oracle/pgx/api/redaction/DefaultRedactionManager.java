/*
 * Passes graph reads straight through without redacting anything. Entity, edge, neighbour, label
 * and property lookups go to the Core with the session context and graph id, and the string-key
 * and redaction-flag arguments are ignored. Paged and top/bottom-k value reads go to the proxy
 * server from CommonUtils instead. Query redaction leaves the query untouched, and no rule
 * triggers are merged from the context.
 */
package oracle.pgx.api.redaction;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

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
import oracle.pgx.common.Either;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.Direction;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.CommonUtils;
import oracle.pgx.common.util.Versions;

/**
 * No-op version of RedactionManager which simply returns the results
 * without any redaction information or query re-organization
 */
public class DefaultRedactionManager implements RedactionManager {
    /**
     * Returns the cloned graph as an already completed future. The original graph future is
     * neither awaited nor inspected.
     */
    @Override
    public PgxFuture<Graph> applyRedactionOnClone(Core core, PgxFuture<Graph> graph, SessionContext sessionContext, Graph clonedGraph) {
        return PgxFuture.completedFuture(clonedGraph);
    }

    /**
     * Leaves the query unchanged and never throws CompileException.
     */
    @Override
    public void redactQuery(PgqlRedactionContext context, GraphQuery query, boolean propertiesRedactionOnly) throws CompileException {
    }

    @Override
    public PgxFuture<Boolean> exists(
        Core core,
        SessionContext sessionContext,
        PgxId graphId, EntityType entityType, IdType idType, Object key, String strKey) {
        // Only the object key is forwarded; strKey is ignored.
        return core.exists(sessionContext, graphId, entityType, idType, key);
    }

    @Override
    public PgxFuture<Long> getEdgeCount(Core core, SessionContext sessionContext, PgxId graphId, String key, Direction direction) {
        return core.getEdgeCount(sessionContext, graphId, key, direction);
    }

    @Override
    public PgxFuture<Collection<Edge>> getEdges(Core core,
                                                SessionContext sessionContext,
                                                PgxId graphId,
                                                Object vertexOrKey,
                                                String stringKey,
                                                Direction direction) {
        // The core replies with an Either, and only its left value is used. If getLeft yields an
        // empty Optional, Optional.get throws NoSuchElementException and the returned future
        // completes exceptionally.
        return core
            .getEdges(sessionContext, graphId, vertexOrKey, direction)
            .thenApply(Either::getLeft)
            .thenApply(Optional::get);
    }

    @Override
    public PgxFuture<Collection<Vertex>> getNeighbors(
        Core core,
        SessionContext sessionContext,
        PgxId graphId,
        Object vertexOrKey, String stringKey, Direction direction, IdType idType) {
        // This works like getEdges, with idType also passed through. An absent left value fails
        // the future in the same way.
        return core
            .getNeighbors(sessionContext, graphId, vertexOrKey, direction, idType)
            .thenApply(Either::getLeft)
            .thenApply(Optional::get);
    }

    @Override
    public PgxFuture<PropertyValue> getPropertyValue(Core core,
                                                     SessionContext sessionContext,
                                                     PgxId graphId,
                                                     PgxId propId,
                                                     String propName,
                                                     EntityType entityType,
                                                     Object key,
                                                     String stringKey) {
        // The property is looked up by propId alone; propName and stringKey are not used.
        return core.getPropertyValue(sessionContext, graphId, propId, entityType, key);
    }

    @Override
    public PgxFuture<Vertex> getVertexFromEdge(Core core,
                                               SessionContext sessionContext,
                                               PgxId graphId,
                                               Object edgeOrKey,
                                               String entityKey,
                                               Direction direction) {
        return core.getVertexFromEdge(sessionContext, graphId, edgeOrKey, direction);
    }

    @Override
    public PgxFuture<Vertex> getVertexFromKey(Core core,
                                              SessionContext sessionContext,
                                              PgxId graphId,
                                              IdType idType,
                                              Object key, String stringKey) {
        // Vertex lookup uses the generic getEntity with EntityType.VERTEX, so the returned entity
        // is typed as a Vertex.
        return core.getEntity(sessionContext, graphId, EntityType.VERTEX, idType, key);
    }

    @Override
    public PgxFuture<VertexLabels> getVertexLabels(Core core,
                                                   SessionContext sessionContext,
                                                   PgxId graphId,
                                                   Object vertexOrKey,
                                                   String entityKey) {
        return core.getVertexLabels(sessionContext, graphId, vertexOrKey);
    }

    @Override
    public PgxFuture<Edge> getEdge(Core core,
                                   SessionContext sessionContext,
                                   PgxId graphId,
                                   IdType idType,
                                   Object id) {
        // This is the edge counterpart of getVertexFromKey, using EntityType.EDGE.
        return core.getEntity(sessionContext, graphId, EntityType.EDGE, idType, id);
    }

    @Override
    public PgxFuture<EdgeLabel> getEdgeLabel(Core core,
                                             SessionContext sessionContext,
                                             PgxId graphId,
                                             Object edgeOrKey,
                                             String entityKey) {
        return core.getEdgeLabel(sessionContext, graphId, edgeOrKey);
    }

    @Override
    public Object getPropertyValueForKey(Core core,
                                         SessionContext sessionContext,
                                         String proxyUuid, String strKey, boolean keyWrapped, boolean requiresRedaction) {
        // keyWrapped is boxed and compared with Boolean.TRUE, which yields the same boolean value.
        // core and requiresRedaction are not used.
        return CommonUtils.getProxyServer().getPropertyValueForKey(sessionContext, proxyUuid, strKey, Boolean.TRUE.equals(keyWrapped));
    }

    @Override
    public Collection<Map.Entry<Object, Object>> getValues(Core core,
                                                           SessionContext sessionContext,
                                                           String proxyUuid, int start, int size, boolean requiresRedaction) {
        // The start and size paging window is forwarded unchanged, and requiresRedaction is
        // ignored.
        return CommonUtils.getProxyServer().getValues(sessionContext, proxyUuid, start, size);
    }

    @Override
    public Collection<Map.Entry<Object, Object>> getTopOrBottomKValues(Core core,
                                                                       SessionContext sessionContext,
                                                                       String proxyUUID, int start, int size, int k, boolean isTop) {
        // isTop picks between the top-k and bottom-k reads. The proxy server takes k before start
        // and size, which is not the order of this method's parameters.
        return isTop ?
               CommonUtils.getProxyServer().getTopKValues(sessionContext, proxyUUID, k, start, size) :
               CommonUtils.getProxyServer().getBottomKValues(sessionContext, proxyUUID, k, start, size);
    }

    @Override
    public RedactionRulesTriggers getMergedTriggersFromRedactionRules(PgqlRedactionContext context) {
        // Builds a new triggers object from its no-arg constructor on every call. Nothing is taken
        // from the context.
        return new RedactionRulesTriggers();
    }

    public String getVersion() {
        // Looks up the version by the runtime class, so a subclass reports the version found for
        // itself.
        return Versions.getVersionOf(this.getClass());
    }
}
