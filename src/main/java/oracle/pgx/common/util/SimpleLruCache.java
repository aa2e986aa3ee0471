package oracle.pgx.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most {@code maxSize} entries and drops the least recently used one.
 */
public class SimpleLruCache<K, V> extends LinkedHashMap<K, V> {

  private final int maxSize;

  public SimpleLruCache(int maxSize) {
    // true selects access order, so get and put move an entry to the end and the eldest entry is
    // the least recently used one.
    super(16, 0.75f, true);
    this.maxSize = maxSize;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
    // Checked after each put, so the size never stays above maxSize. A maxSize of 0 keeps nothing.
    return size() > maxSize;
  }
}
