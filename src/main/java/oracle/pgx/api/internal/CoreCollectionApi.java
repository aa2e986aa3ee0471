/*
 * Asynchronous server calls that create, copy, change, query and destroy collections, each scoped
 * by a SessionContext and answered through a PgxFuture. Collections are addressed by PgxId. The
 * create, clone and conversion calls return CollectionInfo for the new collection, while the add,
 * remove and clear calls return a PgxId. Element-level reads go through the CollectionProxy that
 * getCollectionProxy returns.
 */
package oracle.pgx.api.internal;

import java.util.Collection;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.pojo.CollectionInfo;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;

/**
 * Core API's entry points for creating and manipulating collections.
 */
public interface CoreCollectionApi {

  /**
   * This overload ties the collection to a graph and takes its element kind as an EntityType; the
   * next overload takes no graph and an element PropertyType instead.
   */
  PgxFuture<CollectionInfo> createCollection(SessionContext sessionContext,
      PgxId graphId,
      CollectionType collectionType,
      EntityType entityType,
      String propertyName);

  PgxFuture<CollectionInfo> createCollection(SessionContext sessionContext,
      CollectionType collectionType,
      PropertyType elementType,
      String name);

  /**
   * The new collection is built by applying the GraphFilter to the given graph.
   */
  PgxFuture<CollectionInfo> createCollectionFromFilter(SessionContext sessionContext,
      PgxId graphId,
      CollectionType collectionType,
      GraphFilter graphFilter,
      String collectionName);

  /**
   * Copies an existing collection under a new name; the source keeps its id.
   */
  PgxFuture<CollectionInfo> cloneCollection(SessionContext sessionContext,
      PgxId sourceCollectionId,
      String clonedCollectionName);

  /**
   * Yields a separate collection from the source; use isCollectionMutable to query any
   * collection's mutability.
   */
  PgxFuture<CollectionInfo> toMutableCollection(SessionContext sessionContext,
      PgxId sourceCollectionId,
      String newCollectionName);

  PgxFuture<Boolean> isCollectionMutable(SessionContext sessionContext,
      PgxId collectionId);

  <E> PgxFuture<PgxId> addAllToCollection(SessionContext sessionContext,
      PgxId collectionId,
      Collection<E> elements);

  <E> PgxFuture<PgxId> removeAllFromCollection(SessionContext sessionContext,
      PgxId collectionId,
      Collection<E> elements);

  /**
   * Like add and remove, clearing answers with a PgxId rather than Void.
   */
  PgxFuture<PgxId> clearCollection(SessionContext sessionContext, PgxId collectionId);

  /**
   * Takes over from the deprecated overload below, which also carried a flag for snapshot
   * originals.
   */
  PgxFuture<Void> destroyCollection(SessionContext sessionContext, PgxId id);

  /**
   * Destroys the collection on the server.
   *
   * @param sessionContext session context
   * @param collectionOrIteratorId collection ID
   * @param allowDestroyingSnapshotOriginals if true, allows destroying snapshot originals
   *
   * @deprecated use
   *             {@link oracle.pgx.api.internal.CoreCollectionApi#destroyCollection(oracle.pgx.api.SessionContext, oracle.pgx.common.PgxId)}
   */
  @Deprecated
  PgxFuture<Void> destroyCollection(SessionContext sessionContext, PgxId collectionOrIteratorId,
      boolean allowDestroyingSnapshotOriginals);

  /**
   * Wrapped collections have their own destroy calls, separate from destroyCollection.
   */
  PgxFuture<Void> destroyWrappedCollection(SessionContext sessionContext,
      PgxId wrappedCollectionId);

  /**
   * Destroys a wrapped collection on the server.
   *
   * @param sessionContext session context
   * @param wrappedCollectionId wrapped collection ID
   * @param allowDestroyingSnapshotOriginals if true, allows destroying snapshot originals.
   *
   * @deprecated use
   *             {@link oracle.pgx.api.internal.CoreCollectionApi#destroyWrappedCollection(oracle.pgx.api.SessionContext, oracle.pgx.common.PgxId)}
   */
  @Deprecated
  PgxFuture<Void> destroyWrappedCollection(SessionContext sessionContext,
      PgxId wrappedCollectionId, boolean allowDestroyingSnapshotOriginals);

  /**
   * The proxy reads the collection's size, types and elements; those reads can throw
   * ProxyException.
   */
  PgxFuture<CollectionProxy> getCollectionProxy(SessionContext sessionContext, PgxId collectionId);

  /**
   * A component collection is addressed by its graph id and a numeric component id, not by a
   * collection PgxId.
   */
  PgxFuture<CollectionProxy> getComponentCollectionProxy(SessionContext sessionContext, PgxId graphId, long componentId);

  /**
   * Copies one component of the graph into a new named collection, returned as CollectionInfo.
   */
  PgxFuture<CollectionInfo> createCollectionFromComponent(SessionContext sessionContext, PgxId graphId,
      long componentId, String newCollectionName);

  <ID> PgxFuture<Boolean> containsElement(SessionContext sessionContext, PgxId collectionId, ID element);

  <E> PgxFuture<Boolean> containsElementWrappedCollection(SessionContext sessionContext,
      PgxId collectionId, long index, E element);

  /**
   * Lists the collections of one graph; getCollection below fetches a single collection by its own
   * id.
   */
  PgxFuture<Collection<CollectionInfo>> getCollections(SessionContext sessionContext, PgxId graphId);

  PgxFuture<CollectionInfo> getCollection(SessionContext sessionContext, PgxId collectionId);
}
