package oracle.pgx.api.internal;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import oracle.pgx.common.util.ChangeTrackingMap;
import oracle.pgx.common.util.ChangeTrackingSet;
import oracle.pgx.common.util.ErrorMessages;

/**
 * Keeps track of changes in a vertex's fields and labels.
 */
public final class VertexChanges extends ElementChanges {
    /**
     * Records label adds and removes in order; it is not a plain set of labels.
     */
    private ChangeTrackingSet<String> labelChanges = new ChangeTrackingSet<>();

    /**
     * The ID of the vertex these changes are about.
     */
    protected Object elementId;

    private VertexChanges() {}

    /**
     * Creates a new {@code VertexChanges} instance for the vertex indicated by the provided vertex
     * ID.
     *
     * @param elementId
     *            the vertex ID of the vertex this changes object should be about
     */
    VertexChanges(Object elementId) {
        this.elementId = elementId;
    }

    /**
     * Add a label to a vertex with unique id
     *
     * @param label
     *            the label to add
     */
    public void addLabel(String label) {
        // Null labels are rejected on add but let through on remove.
        if (label == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_LABEL_VALUE"));
        }
        labelChanges.trackAdd(label);
    }

    /**
     * remove a label from a vertex with unique id
     *
     * @param label
     *            the label to remove
     */
    public void removeLabel(String label) {
        labelChanges.trackRemove(label);
    }

    @Override
    public String toString() {
        return "VertexChanges{" + super.toString() + ", " + "labelChanges=" + labelChanges + ", " + "elementId="
                + elementId + '}';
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
        // elementId is not compared here or used in hashCode, so changes for different vertices
        // with the same edits are equal.
        return Objects.equals(labelChanges, changes.labelChanges);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), labelChanges);
    }

    /**
     * The cast throws ClassCastException for a non-Comparable ID, yet the field stays typed as
     * Object.
     */
    public void setId(Object elementId) { this.elementId = (Comparable<?>) elementId; }

    public Object getId() {
        return elementId;
    }

    public List<ChangeTrackingMap.ChangeSetEntry<String, String>> getLabelChanges() {
        return labelChanges.getChanges();
    }

    /**
     * Replays the given entries on top of the current label changes, in order; entries of any
     * other change type are ignored.
     */
    private void setLabelChanges(Collection<ChangeTrackingMap.ChangeSetEntry<String, String>> labelChanges) {
        for (ChangeTrackingMap.ChangeSetEntry<String, String> entry : labelChanges) {
            switch (entry.getChangeType()) {
                case ADD:
                    this.labelChanges.trackAdd(entry.getKey());
                    break;
                case REMOVE:
                    this.labelChanges.trackRemove(entry.getKey());
                    break;
                default:
            }
        }
    }
}
