/*
 * Records the pending changes to one edge: its id, new source and destination, and a new label.
 * isComplete reports whether both endpoints are set. Equality and hashing build on ElementChanges
 * and then add the endpoints and the label.
 */
package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

import oracle.pgx.common.util.ErrorMessages;

/**
 * Changes to an edge.
 */
public final class EdgeChanges extends ElementChanges {
    /**
     * Set only through the constructors and the private setId, so there is no public way to change
     * the id after construction.
     */
    private Object elementId;
    /**
     * Source of the inserted edge.
     */
    protected Object srcId;

    /**
     * Destination of the inserted edge.
     */
    protected Object dstId;

    private String labelChange;

    private EdgeChanges() {
    }

    /**
     * Edge changes.
     */
    EdgeChanges(Object edgeId) {
        // Leaves both endpoints null, so isComplete stays false until setSrcId and setDstId are
        // both called.
        this(edgeId, null, null);
    }

    /**
     * Edge changes.
     *
     * @param src
     *     the id of the source node or {@code null}
     * @param dst
     *     the id of the destination node or {@code null}
     */
    EdgeChanges(Object edgeId, Object src, Object dst) {
        this.elementId = edgeId;
        this.srcId = src;
        this.dstId = dst;
    }

    public void setSrcId(Object srcId) {
        this.srcId = srcId;
    }

    public void setDstId(Object dstId) {
        this.dstId = dstId;
    }

    private void setLabelChange(String labelChange) {
        this.labelChange = labelChange;
    }

    /**
     * Rejects null, so through the public API labelChange is either never set or holds a real
     * label.
     */
    public void setLabel(String label) {
        if (label == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_LABEL_VALUE"));
        }
        this.labelChange = label;
    }

    public Object getSrcId() {
        return srcId;
    }

    public Object getDstId() {
        return dstId;
    }
    /**
     * A derived flag kept out of the JSON. For example, new EdgeChanges(e, 1, null) gives false
     * until a destination is set.
     */
    @JsonIgnore
    public boolean isComplete() {
        return srcId != null && dstId != null;
    }

    public String getLabelChange() {
        return labelChange;
    }

    @Override
    public String toString() {
        return "EdgeChanges{" +
                super.toString() +
                ", srcId=" + srcId +
                ", dstId=" + dstId +
                ", labelChange='" + labelChange + '\'' +
                '}';
    }

    /**
     * Class equality plus the superclass check run before the field comparison, so edge changes
     * never equal other change types.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        EdgeChanges that = (EdgeChanges) o;
        return Objects.equals(srcId, that.srcId) && Objects.equals(dstId, that.dstId) &&
                Objects.equals(labelChange, that.labelChange);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects always get equal hash
        // codes.
        return Objects.hash(super.hashCode(), srcId, dstId, labelChange);
    }

    private void setId(Object edgeId) {
        this.elementId = edgeId;
    }

    public Object getId() {
        return this.elementId;
    }
}
