/*
 * Vertex-specific form of EntityTable. Each constructor fixes the entity type to VERTEX. The
 * vertex-named methods delegate to the base class's generic label and property accessors, so both
 * names read and write the same state. Properties are keyed by PgxId in a LinkedHashMap, which
 * keeps insertion order.
 */
package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.Set;

import oracle.pgx.api.VertexProviderMetaData;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;

public class VertexTable extends EntityTable<VertexProviderMetaData> {

    public VertexTable() {
        super(EntityType.VERTEX);
    }

    public VertexTable(String name) {
        super(EntityType.VERTEX, name);
    }

    public VertexTable(String name, boolean transientFlag, String nodeKeyColumn, IdType vertexKeyIdType, boolean isIdentityKeyMapping) {
        super(EntityType.VERTEX, name, transientFlag, nodeKeyColumn, vertexKeyIdType, isIdentityKeyMapping);
    }

    public void setVertexLabels(Property property) {
        setLabel(property);
    }

    public Property getVertexLabels() {
        return getLabel();
    }

    public LinkedHashMap<PgxId, Property> getVertexProperties() {
        return getProperties();
    }

    public void setVertexProperties(LinkedHashMap<PgxId, Property> nodeProps) {
        setProperties(nodeProps);
    }

    public void addVertexProperty(PgxId id, Property property) {
        addProperty(id, property);
    }

    /**
     * Keeps this set of names out of JSON serialization and deserialization.
     */
    @JsonIgnore
    public Set<String> getVertexPropertyNames() {
        return getPropertyNames();
    }
}
