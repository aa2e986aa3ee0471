/*
 * Builder for one vertex id, made from an existing GraphBuilderImpl. Property and label calls go
 * to the inherited changes record, keyed by that id, or are dropped when the vertex is flagged
 * ignored. Each call returns this, so calls chain.
 */
package oracle.pgx.api.graphbuilder;

import oracle.pgx.api.GraphBuilderImpl;
import oracle.pgx.api.VertexBuilder;

public class VertexBuilderImpl<VID> extends GraphBuilderImpl<VID> implements VertexBuilder<VID> {

    private final VID id;
    private final boolean isIgnored;

    /**
     * Neither id nor isIgnored is checked here. A null id would be handed to changes as is.
     */
    public VertexBuilderImpl(GraphBuilderImpl<VID> base, VID id, boolean isIgnored) {
        super(base);
        this.id = id;
        this.isIgnored = isIgnored;
    }

    @Override
    public boolean isIgnored() {
        return isIgnored;
    }

    @Override
    public VertexBuilder<VID> setProperty(String key, Object value) {
        // While ignored, setting properties and adding labels are dropped without error.
        if (!isIgnored) {
            changes.setVertexProperty(id, key, value);
        }
        return this;
    }

    @Override
    public VertexBuilder<VID> addLabel(String label) {
        if (!isIgnored) {
            changes.addVertexLabel(id, label);
        }
        return this;
    }

    @Override
    public VID getId() {
        return id;
    }
}
