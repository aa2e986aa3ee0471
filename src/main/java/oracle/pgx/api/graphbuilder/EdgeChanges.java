/*
 * Holds the pending change for one edge: its id, optional source and destination vertex ids, and a
 * label change. Property updates are handled by the ElementChanges superclass, whose state is also
 * included in toString, equals and hashCode.
 */
package oracle.pgx.api.graphbuilder;

import java.util.Objects;

import oracle.pgx.common.util.ErrorMessages;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Changes applied to a single edge.
 */
public final class EdgeChanges extends ElementChanges {
    // The fields are non-final so that they can be set during deserialization.
    private long elementId;
    /**
     * Endpoints are typed Object because the vertex id type varies per graph.
     * Changes.fixEdgeChanges reparses them to the expected id class after deserialization.
     */
    protected Object srcId;
    protected Object dstId;
    private String labelChange;

    // this constructor is only there for deserialization
    private EdgeChanges() {
    }

    /**
     * Builds an entry with both endpoints null, used when only properties or the label of an
     * existing edge are changed.
     */
    EdgeChanges(long elementId) {
        this(elementId, null, null);
    }

    EdgeChanges(long elementId, Object srcId, Object dstId) {
        this.elementId = elementId;
        this.srcId = srcId;
        this.dstId = dstId;
    }

    private void setSrcId(Object srcId) {
        this.srcId = srcId;
    }

    private void setDstId(Object dstId) {
        this.dstId = dstId;
    }

    private void setLabelChange(String labelChange) {
        this.labelChange = labelChange;
    }

    public void setLabel(String label) {
        // Rejecting null here means setLabel can never record a null label.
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
     * Derived from the endpoints, so it is excluded from JSON. An edge built from only its id
     * reports false.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        EdgeChanges that = (EdgeChanges) o;
        return Objects.equals(srcId, that.srcId) &&
                Objects.equals(dstId, that.dstId) &&
                Objects.equals(labelChange, that.labelChange);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), srcId, dstId, labelChange);
    }

    private void setId(long elementId) {
        this.elementId = elementId;
    }

    public long getId() {
        return this.elementId;
    }
}
