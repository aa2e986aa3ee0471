package oracle.pgx.common;

import java.util.AbstractMap;

/**
 * A plain mutable map entry.
 */
public class Entry<K, V> extends AbstractMap.SimpleEntry<K, V> {

  /**
   * Fixed serial version, because SimpleEntry is Serializable.
   */
  private static final long serialVersionUID = 1L;

  public Entry(K key, V value) {
    super(key, value);
  }
}
