/*
 * Applies label and property updates for one vertex, with a typed id, to the change set it shares
 * with the given base. Adding and removing labels and setting properties each record nothing when
 * the modifier was created as ignored. Each of them returns this for chaining.
 */
package oracle.pgx.api.graphbuilder;

import oracle.pgx.api.GraphChangeSetImpl;
import oracle.pgx.api.VertexModifier;

public class VertexModifierImpl<VID> extends GraphChangeSetImpl<VID> implements VertexModifier<VID> {
    private final VID id;
    private final boolean isIgnored;

    public VertexModifierImpl(GraphChangeSetImpl<VID> base, VID id) {
        this(base, id, false);
    }

    public VertexModifierImpl(GraphChangeSetImpl<VID> base, VID id, boolean isIgnored) {
        super(base);
        this.id = id;
        this.isIgnored = isIgnored;
    }

    @Override
    public boolean isIgnored() {
        return isIgnored;
    }

    @Override
    public VertexModifier<VID> removeLabel(String label) {
        // Skipped entirely when ignored; for a modifier that is not ignored the removal is
        // recorded under this vertex's id.
        if (!isIgnored) {
            changes.removeVertexLabel(id, label);
        }
        return this;
    }

    @Override
    public VertexModifier<VID> setProperty(String key, Object value) {
        if (!isIgnored) {
            changes.setVertexProperty(id, key, value);
        }
        return this;
    }

    @Override
    public VertexModifier<VID> addLabel(String label) {
        if (!isIgnored) {
            // Guarded the same way as removeLabel, so an ignored modifier leaves the change set
            // untouched.
            changes.addVertexLabel(id, label);
        }
        return this;
    }

    @Override
    public VID getId() {
        return id;
    }
}
