package oracle.pgx.common.util;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import oracle.pgx.common.types.ChangeType;

/**
 * Records, per key, the net change (add, modify or remove) made to a collection of elements, in
 * the order the keys were first changed.
 * <ul>
 * <li>no change: the key may be added, modified or removed</li>
 * <li>ADD: the key may be modified (it stays an addition) or removed (the addition is dropped)</li>
 * <li>MODIFY: the key may be modified again or removed</li>
 * <li>REMOVE: no further change is allowed</li>
 * </ul>
 */
public class ChangeTrackingMap<K, V> {

  /**
   * LinkedHashMap keeps first-change order, and putting to an existing key keeps its place.
   */
  private final Map<K, ChangeSetEntry<K, V>> entries = new LinkedHashMap<>();

  public boolean canAdd(K key) {
    // Any tracked change, even REMOVE, blocks a new add.
    return !entries.containsKey(key);
  }

  public boolean canModify(K key) {
    // An untracked key gives null, which passes.
    return getChangeType(key) != ChangeType.REMOVE;
  }

  public boolean canRemove(K key) {
    // The rule is the same as canModify: only an earlier removal blocks.
    return getChangeType(key) != ChangeType.REMOVE;
  }

  public void trackAdd(K key, V value) {
    if (!canAdd(key)) {
      throw new ChangeTrackingException("cannot add " + key + ": it already has a change of type "
          + getChangeType(key), null);
    }
    // Added keys keep their value so later modifications can return it.
    entries.put(key, new ChangeSetEntry<>(key, value, ChangeType.ADD));
  }

  /**
   * Returns the value tracked for a key that already has an addition or modification.
   */
  public V trackModify(K key) {
    ChangeSetEntry<K, V> entry = entries.get(key);
    // A REMOVE entry has no value, so it fails here with this message and not "was removed".
    if (entry == null || entry.value == null) {
      throw new ChangeTrackingException("cannot modify " + key + ": no change is tracked for it", null);
    }
    // Delegating keeps the removal check and the rule that an added key stays ADD in one place.
    return trackModify(key, entry.value);
  }

  /**
   * Marks the key as modified, unless it was added, and returns its tracked value; the given
   * value is only taken if none is tracked yet.
   */
  public V trackModify(K key, V value) {
    if (!canModify(key)) {
      throw new ChangeTrackingException("cannot modify " + key + ": it was removed", null);
    }
    // An existing ADD or MODIFY entry is reused, so an added key stays ADD.
    ChangeSetEntry<K, V> entry = entries.computeIfAbsent(key,
        k -> new ChangeSetEntry<>(k, null, ChangeType.MODIFY));
    // A tracked value wins, and the argument only fills a newly made MODIFY entry.
    if (entry.value == null) {
      entry.value = value;
    }
    // Callers must change the returned object, which may not be the one they passed.
    return entry.value;
  }

  public void trackRemove(K key) {
    ChangeType changeType = getChangeType(key);
    if (changeType == ChangeType.REMOVE) {
      throw new ChangeTrackingException("cannot remove " + key + ": it was removed already", null);
    }
    // Removing an added key cancels both changes, so canAdd is true again.
    if (changeType == ChangeType.ADD) {
      entries.remove(key);
    } else {
      // An untracked or modified key becomes REMOVE without value, and a modified key keeps its
      // place.
      entries.put(key, new ChangeSetEntry<>(key, null, ChangeType.REMOVE));
    }
  }

  /**
   * Forgets the change of a key; returns the dropped entry, or an entry without change type if
   * there was none.
   */
  public ChangeSetEntry<K, V> reset(K key) {
    ChangeSetEntry<K, V> entry = entries.remove(key);
    // This never returns null, and a null change type means nothing was tracked.
    return entry != null ? entry : new ChangeSetEntry<>(key, null, null);
  }

  public ChangeType getChangeType(K key) {
    ChangeSetEntry<K, V> entry = entries.get(key);
    return entry == null ? null : entry.changeType;
  }

  public Collection<ChangeSetEntry<K, V>> getChanges() {
    // This is a live view in change order, not a copy.
    return entries.values();
  }

  public int size() {
    return entries.size();
  }

  public int getNumAddedValues() {
    return count(ChangeType.ADD);
  }

  public int getNumModifiedValues() {
    return count(ChangeType.MODIFY);
  }

  public int getNumRemovedValues() {
    return count(ChangeType.REMOVE);
  }

  private int count(ChangeType changeType) {
    // Each count scans all entries.
    return (int) entries.values().stream().filter(e -> e.changeType == changeType).count();
  }

  @Override
  public String toString() {
    return entries.values().toString();
  }

  /**
   * One tracked change: the key, its value (null for removals) and the change type.
   */
  public static class ChangeSetEntry<K, V> {
    @JsonProperty
    private K key;
    @JsonProperty
    private V value;
    @JsonProperty
    private ChangeType changeType;

    private ChangeSetEntry() {
    }

    public ChangeSetEntry(K key, V value, ChangeType changeType) {
      this.key = key;
      this.value = value;
      this.changeType = changeType;
    }

    public K getKey() {
      return key;
    }

    public V getValue() {
      return value;
    }

    public ChangeType getChangeType() {
      return changeType;
    }

    /**
     * Converts the key to the given class, e.g. an Integer key read from JSON to a Long.
     */
    @SuppressWarnings("unchecked")
    public void fixKey(Class<?> keyClass) {
      // Keys read from JSON into the generic K can have another class, e.g. Integer 7 for a Long
      // key.
      if (key != null && key.getClass() != keyClass) {
        key = (K) JsonUtil.reparseObject(key, keyClass);
      }
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof ChangeSetEntry)) {
        return false;
      }
      ChangeSetEntry<?, ?> that = (ChangeSetEntry<?, ?>) o;
      // Values are compared too, so equal keys with different values are different entries.
      return Objects.equals(key, that.key) && Objects.equals(value, that.value) && changeType == that.changeType;
    }

    @Override
    public int hashCode() {
      return Objects.hash(key, value, changeType);
    }

    @Override
    public String toString() {
      // e.g. "ADD 7 x", or "REMOVE 7" when there is no value.
      return changeType + " " + key + (value == null ? "" : " " + value);
    }
  }

  /**
   * Thrown when a change is not allowed after the changes already tracked for a key.
   */
  public static class ChangeTrackingException extends RuntimeException {
    public ChangeTrackingException(String message, Throwable cause) {
      super(message, cause);
    }
  }
}
