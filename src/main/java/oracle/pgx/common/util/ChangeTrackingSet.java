package oracle.pgx.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.types.ChangeType;
import oracle.pgx.common.util.ChangeTrackingMap.ChangeSetEntry;

/**
 * Records additions and removals of set elements; the last change of an element wins and moves
 * it to the end of the order.
 */
public class ChangeTrackingSet<T> {

  private final Map<T, ChangeSetEntry<T, T>> entries = new LinkedHashMap<>();

  public void trackAdd(T element) {
    track(element, ChangeType.ADD);
  }

  public void trackRemove(T element) {
    track(element, ChangeType.REMOVE);
  }

  private void track(T element, ChangeType changeType) {
    // The key is removed first so that the re-put moves it to the end, since a plain put would
    // keep the old place.
    entries.remove(element);
    // The element is both the key and the value of the entry.
    entries.put(element, new ChangeSetEntry<>(element, element, changeType));
  }

  public List<ChangeSetEntry<T, T>> getChanges() {
    // This is a copy, so callers cannot change the tracked changes.
    return new ArrayList<>(entries.values());
  }

  @Override
  public boolean equals(Object o) {
    // Sets are equal when they have the same changes in the same order.
    return o instanceof ChangeTrackingSet && getChanges().equals(((ChangeTrackingSet<?>) o).getChanges());
  }

  @Override
  public int hashCode() {
    return getChanges().hashCode();
  }

  @Override
  public String toString() {
    return entries.values().toString();
  }
}
