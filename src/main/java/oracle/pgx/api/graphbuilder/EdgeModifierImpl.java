/*
 * Applies label and property updates for one existing edge to the change set it shares with the
 * given base. A builder created as ignored turns every update into a no-op and still returns
 * itself. Unlike EdgeBuilderImpl, it keeps Object identity for equals and hashCode.
 */
package oracle.pgx.api.graphbuilder;

import oracle.pgx.api.EdgeModifier;
import oracle.pgx.api.GraphChangeSetImpl;
import oracle.pgx.common.util.ErrorMessages;

public class EdgeModifierImpl<VID> extends GraphChangeSetImpl<VID> implements EdgeModifier<VID> {

    private final Object id;
    private final boolean isIgnored;

    public EdgeModifierImpl(GraphChangeSetImpl<VID> base, Object id) {
        this(base, id, false);
    }

    public EdgeModifierImpl(GraphChangeSetImpl<VID> base, Object id, boolean isIgnored) {
        super(base);
        this.id = id;
        this.isIgnored = isIgnored;
    }

    @Override
    public boolean isIgnored() {
        return isIgnored;
    }

    @Override
    public EdgeModifier<VID> setProperty(String key, Object value) {
        // When ignored, nothing reaches the change set, but the call still returns this so chained
        // calls keep working.
        if (!isIgnored) {
            changes.setEdgeProperty(id, key, value);
        }
        return this;
    }

    @Override
    public EdgeModifier<VID> setLabel(String label) {
        if (!isIgnored) {
            changes.setEdgeLabel(id, label);
        }
        return this;
    }

    @Override
    public long getId() {
        // Only Long ids can be returned as a primitive long; any other id type throws
        // IllegalArgumentException here.
        if (!(id instanceof Long)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_OP_ON_NON_LONG_EDGE_IDS"));
        }
        return (long) id;
    }
}
