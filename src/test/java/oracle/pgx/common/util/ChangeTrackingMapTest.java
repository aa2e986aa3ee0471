/*
 * Tests how ChangeTrackingMap folds successive add, modify and remove calls on one key into a
 * single net change type and value, which keys still accept changes, how entries are ordered and
 * their key type fixed, how ChangeTrackingSet records label changes, and how Changes applies the
 * same folding to vertices under an invalid-change policy.
 */
package oracle.pgx.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import oracle.pgx.api.internal.Changes;
import oracle.pgx.common.types.ChangeType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ChangeTrackingMap.ChangeTrackingException;
import oracle.pgx.config.OnInvalidChange;

/**
 * The net change per key that a change set sends to the engine.
 */
class ChangeTrackingMapTest {

  @Test
  void changesOfOneKeyCombineIntoOneNetChange() {
    // StringBuilder values let assertSame check that the very object given to trackAdd is the one
    // kept.
    ChangeTrackingMap<Long, StringBuilder> map = new ChangeTrackingMap<>();
    StringBuilder added = new StringBuilder("a");
    map.trackAdd(1L, added);
    // modifying an addition keeps it an addition with the same value
    assertSame(added, map.trackModify(1L, new StringBuilder("other")));
    // The form without a value also returns the tracked value, still the one first added.
    assertSame(added, map.trackModify(1L));
    assertEquals(ChangeType.ADD, map.getChangeType(1L));
    // A key already added cannot take a second addition.
    assertFalse(map.canAdd(1L));

    map.trackModify(2L, new StringBuilder("m"));
    map.trackRemove(2L);
    assertEquals(ChangeType.REMOVE, map.getChangeType(2L));
    // A modification followed by a removal nets to REMOVE, and the entry for key 2 carries a null
    // value.
    assertNull(map.getChanges().stream().filter(e -> e.getKey() == 2L).findAny().get().getValue());

    // removing an addition leaves no change at all
    map.trackAdd(3L, new StringBuilder("c"));
    map.trackRemove(3L);
    // Key 3 ends with no entry at all, so its change type is null.
    assertNull(map.getChangeType(3L));

    // Only keys 1 and 2 remain: key 1 counts as added, key 2 as removed, and nothing as modified,
    // because key 2's modification was replaced by its removal.
    assertEquals(2, map.size());
    assertEquals(1, map.getNumAddedValues());
    assertEquals(0, map.getNumModifiedValues());
    assertEquals(1, map.getNumRemovedValues());
  }

  @Test
  void aRemovedKeyTakesNoFurtherChangeUntilReset() {
    ChangeTrackingMap<String, String> map = new ChangeTrackingMap<>();
    // Removing a key that was never seen still records a REMOVE.
    map.trackRemove("v");
    assertFalse(map.canAdd("v") || map.canModify("v") || map.canRemove("v"));
    assertThrows(ChangeTrackingException.class, () -> map.trackAdd("v", "x"));
    assertThrows(ChangeTrackingException.class, () -> map.trackModify("v", "x"));
    assertThrows(ChangeTrackingException.class, () -> map.trackRemove("v"));
    // Modifying a key that was never tracked, without giving a value, also throws.
    assertThrows(ChangeTrackingException.class, () -> map.trackModify("unknown"));

    // Reset returns the entry it dropped, here with change type REMOVE, after which the key
    // accepts an addition again.
    assertEquals(ChangeType.REMOVE, map.reset("v").getChangeType());
    assertTrue(map.canAdd("v"));
    // Resetting a key with no tracked change returns an entry whose change type is null, not a
    // null entry.
    assertNull(map.reset("v").getChangeType());
  }

  @Test
  void entriesKeepTheOrderOfFirstChangeAndFixTheirKeyType() {
    // Object keys let the test store Integer keys and later convert them with fixKey.
    ChangeTrackingMap<Object, String> map = new ChangeTrackingMap<>();
    map.trackAdd(2, "b");
    map.trackAdd(1, "a");
    map.trackModify(2, "b2");
    List<ChangeTrackingMap.ChangeSetEntry<Object, String>> entries = List.copyOf(map.getChanges());
    // Key 2 was changed first, so it stays first even though its modification came after key 1 was
    // added.
    assertEquals(List.of(2, 1), entries.stream().map(e -> e.getKey()).collect(Collectors.toList()));
    // fixKey turns the Integer key 2 into the Long 2L, which is why the next assertEquals compares
    // against a long literal.
    entries.get(0).fixKey(Long.class);
    assertEquals(2L, entries.get(0).getKey());
  }

  @Test
  void labelChangesKeepTheLastChangeOfEachLabel() {
    ChangeTrackingSet<String> labels = new ChangeTrackingSet<>();
    labels.trackAdd("A");
    labels.trackAdd("B");
    labels.trackRemove("A");
    // Unlike the map, where an add followed by a remove leaves nothing, label A ends as REMOVE and
    // is listed after B, following its latest change.
    assertEquals(List.of("B:ADD", "A:REMOVE"), labels.getChanges().stream()
        .map(e -> e.getKey() + ":" + e.getChangeType()).collect(Collectors.toList()));
  }

  @Test
  void aChangeSetRejectsCollisionsByItsInvalidChangePolicy() {
    // A change set for LONG vertex ids with the MODIFY intent.
    Changes<Long> changes = new Changes<>(IdType.LONG, Changes.ChangesIntent.MODIFY);
    assertTrue(changes.addVertex(1L));
    assertTrue(changes.removeVertex(1L));
    // An add followed by a remove of vertex 1 succeeds on both calls and leaves no change type.
    assertNull(changes.getVertexChangeType(1L));

    assertTrue(changes.removeVertex(2L));
    // Under the default policy, updating a removed vertex is refused with
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> changes.updateVertex(2L));
    changes.setInvalidChangePolicy(OnInvalidChange.IGNORE);
    // With IGNORE the same update returns false instead of throwing, and vertex 2 keeps its
    // REMOVE.
    assertFalse(changes.updateVertex(2L));
    assertEquals(ChangeType.REMOVE, changes.getVertexChangeType(2L));
  }
}
