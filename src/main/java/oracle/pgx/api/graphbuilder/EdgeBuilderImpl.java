/*
 * Records label and property changes for one edge into the change set it shares with the graph
 * builder passed in. The edge is identified by an id of any object type. A builder flagged as
 * ignored accepts the same calls but records nothing, and still returns itself for chaining.
 */
package oracle.pgx.api.graphbuilder;

import java.util.Objects;

import oracle.pgx.api.EdgeBuilder;
import oracle.pgx.api.GraphBuilderImpl;
import oracle.pgx.common.util.ErrorMessages;

public class EdgeBuilderImpl<VID> extends GraphBuilderImpl<VID> implements EdgeBuilder<VID> {

    /**
     * Any object; getId only supports Long values.
     */
    protected final Object id;
    private final boolean isIgnored;

    public EdgeBuilderImpl(GraphBuilderImpl<VID> base, Object id) {
        this(base, id, false);
    }

    public EdgeBuilderImpl(GraphBuilderImpl<VID> base, Object id, boolean isIgnored) {
        super(base);
        this.id = id;
        this.isIgnored = isIgnored;
    }

    @Override
    public boolean isIgnored() {
        return isIgnored;
    }

    @Override
    public EdgeBuilder<VID> setProperty(String key, Object value) {
        // Ignored builders drop the write silently instead of failing, so a caller's chain runs
        // unchanged.
        if (!isIgnored) {
            changes.setEdgeProperty(id, key, value);
        }
        return this;
    }

    @Override
    public EdgeBuilder<VID> setLabel(String label) {
        if (!isIgnored) {
            changes.setEdgeLabel(id, label);
        }
        return this;
    }

    @Override
    public long getId() {
        // Edge ids that are not Long, such as a String, throw IllegalArgumentException; an id of
        // 5L returns 5.
        if (!(id instanceof Long)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_OP_ON_NON_LONG_EDGE_IDS"));
        }
        return (long) id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EdgeBuilderImpl<?> that = (EdgeBuilderImpl<?>) o;
        // Only the id takes part, so two builders for the same edge id are equal even if their
        // bases or ignored flags differ; hashCode uses the same field to stay consistent.
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
