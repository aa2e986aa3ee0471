/*
 * Pages through the elements of a collection proxy, keeping the proxy and its collection type as
 * public fields alongside the paging state inherited from PaginatedProxy.
 */
package oracle.pgx.common.util;

import oracle.pgx.api.internal.CollectionProxy;
import oracle.pgx.common.types.CollectionType;

public class PaginatedCollectionProxy extends PaginatedProxy<Object> {

  public CollectionProxy collectionProxy;
  public CollectionType collectionType;

  public PaginatedCollectionProxy(CollectionProxy collectionProxy, CollectionType collectionType) {
    super(collectionProxy);
    this.collectionProxy = collectionProxy;
    this.collectionType = collectionType;
  }
}
