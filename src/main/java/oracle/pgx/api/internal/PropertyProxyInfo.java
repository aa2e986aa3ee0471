/*
 * Immutable metadata for a property proxy: the owning graph id, the property id, a flag for label
 * access, and the entity type. All four values are fixed in the constructor and only have getters.
 */
package oracle.pgx.api.internal;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;

/**
 * Contains metadata about the PropertyProxyImpl
 */
public class PropertyProxyInfo {
    private final PgxId graphId;
    private final PgxId id;
    private final boolean labelAccess;
    private final EntityType entityType;

    public PropertyProxyInfo(PgxId graphId, PgxId id, boolean labelAccess,
                             EntityType entityType) {
        this.graphId = graphId;
        this.id = id;
        this.labelAccess = labelAccess;
        this.entityType = entityType;
    }

    public PgxId getGraphId() {
        return graphId;
    }

    public PgxId getId() {
        return id;
    }

    public boolean isLabelAccess() {
        return labelAccess;
    }

    public EntityType getEntityType() {
        return entityType;
    }
}
