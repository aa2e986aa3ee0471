package oracle.pgx.api.internal;

import java.util.Iterator;
import java.util.function.Function;

import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxVertex;
import oracle.pgx.api.VertexCollection;
import oracle.pgx.common.PgxId;

/**
 * Handle to the result of a component computation held on the server.
 */
public interface ComponentsProxy {

  String getId();

  PgxId getComponentNamespace();

  <ID> Iterator<VertexCollection<ID>> getVertexCollectionIterator(PgxGraph graph,
      Function<ID, PgxVertex<ID>> vertexProvider);

  /**
   * Component count is a long, so it is not bounded by int.
   */
  long size() throws ProxyException;

  PgxId getPropertyId() throws ProxyException;

  // for node nodeProxy, which may be an actual node proxy or an internal ID
  long getComponentIdForNode(Object nodeProxy) throws ProxyException;
}
