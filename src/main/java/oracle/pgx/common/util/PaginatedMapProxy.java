/*
 * Pages through a map proxy's entries and keys independently: each view gets its own
 * PaginatedProxy, so reading entry pages does not move the key cursor and vice versa.
 */
package oracle.pgx.common.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import oracle.pgx.api.internal.MapProxy;

public class PaginatedMapProxy<K, V> {
  public MapProxy<K, V> mapProxy;
  PaginatedProxy<Map.Entry<K, V>> entrySetPaginatedProxy;
  PaginatedProxy<K> keySetPaginatedProxy;

  public PaginatedMapProxy(MapProxy<K, V> mapProxy) {
    this.mapProxy = mapProxy;
    this.entrySetPaginatedProxy = new PaginatedProxy<>(mapProxy.entries());
    this.keySetPaginatedProxy = new PaginatedProxy<>(mapProxy.keys());

  }

  public Collection<Map.Entry<K, V>> getNextEntrySetElements(int start, int size) {
    // Results go into a HashSet, so the page does not keep iterator order; each entry is copied
    // into an EntryWrapper holding the key and value read at copy time, and since EntryWrapper
    // keeps identity equality, no two copies merge in the set.
    Collection<Map.Entry<K, V>> result = new HashSet<>();
    for (Map.Entry<K, V> entry : entrySetPaginatedProxy.getNextElements(start, size)) {
      result.add(new EntryWrapper<>(entry));
    }
    return result;
  }

  public Collection<K> getNextKeySetElements(int start, int size) {
    return keySetPaginatedProxy.getNextElements(start, size);
  }

  private static final class EntryWrapper<K, V> implements Map.Entry<K, V> {

    private final K key;
    private final V value;

    EntryWrapper(Map.Entry<K, V> other) {
      key = other.getKey();
      value = other.getValue();
    }


    @Override
    public K getKey() {
      return key;
    }

    @Override
    public V getValue() {
      return value;
    }

    @Override
    public V setValue(V value) {
      throw new UnsupportedOperationException();
    }
  }
}
