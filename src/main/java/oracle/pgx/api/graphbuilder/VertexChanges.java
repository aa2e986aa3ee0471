/*
 * Collects the pending changes to one vertex: property updates inherited from ElementChanges, plus
 * label additions and removals kept in a ChangeTrackingSet. The private constructor and setters
 * let a deserializer rebuild an instance, with setLabelChanges replaying each recorded entry
 * through the same tracking calls that addLabel and removeLabel use.
 */
package oracle.pgx.api.graphbuilder;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import oracle.pgx.common.util.ChangeTrackingMap;
import oracle.pgx.common.util.ChangeTrackingSet;
import oracle.pgx.common.util.ErrorMessages;

public final class VertexChanges extends ElementChanges {
  private ChangeTrackingSet<String> labelChanges = new ChangeTrackingSet<>();
  protected Object elementId;

  @SuppressWarnings("unused")
  private VertexChanges() {
  }

  VertexChanges(Object elementId) {
    this.elementId = elementId;
  }

  public void addLabel(String label) {
    if (label == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_LABEL_VALUE"));
    }
    labelChanges.trackAdd(label);
  }

  public void removeLabel(String label) {
    labelChanges.trackRemove(label);
  }

  @Override
  public String toString() {
    return "VertexChanges{" +
        super.toString() +
        ", labelChanges=" + labelChanges +
        ", elementId=" + elementId +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    VertexChanges changes = (VertexChanges) o;
    // Equality covers property updates and label changes only; elementId is left out, although
    // toString prints it.
    return Objects.equals(labelChanges, changes.labelChanges);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), labelChanges);
  }

  /**
   * Needed by Jackson to set non-existing properties.
   *
   * @param elementId  sets the new id of the VertexChanges
   */
  private void setId(Object elementId) {
    // The cast throws ClassCastException when the supplied id is not Comparable.
    this.elementId = (Comparable) elementId;
  }

  public Object getId() {
    return elementId;
  }

  public List<ChangeTrackingMap.ChangeSetEntry<String, String>> getLabelChanges() {
    return labelChanges.getChanges();
  }

  private void setLabelChanges(Collection<ChangeTrackingMap.ChangeSetEntry<String, String>> labelChanges) {
    // Entries are replayed in collection order, so the tracker sees adds and removes in the
    // sequence they were recorded; change types other than ADD and REMOVE are skipped.
    for (ChangeTrackingMap.ChangeSetEntry<String, String> entry : labelChanges) {
      switch (entry.getChangeType()) {
        case ADD:
          this.labelChanges.trackAdd(entry.getKey());
          break;
        case REMOVE:
          this.labelChanges.trackRemove(entry.getKey());
          break;
      }
    }
  }
}
