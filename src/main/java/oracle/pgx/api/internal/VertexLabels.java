/*
 * Carries the label set of one vertex of one graph, with the id type of the vertex key, as a
 * linked resource. The full constructor derives the resource id from the key, and adds a self link
 * and a parent link to the vertex. The no-argument constructor leaves every field unset and adds
 * no links. Setters change fields only and never update the id.
 */
package oracle.pgx.api.internal;

import java.util.Set;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.IdType;
import oracle.pgx.config.LinkTemplate;

public class VertexLabels extends Self {
    private PgxId graphId;
    private Object vertexKey;
    private IdType idType;
    private Set<String> labels;

    public VertexLabels() {
    }

    public VertexLabels(PgxId graphId, Object vertexKey, IdType idType, Set<String> labels) {
        this.vertexKey = vertexKey;
        this.labels = labels;
        this.graphId = graphId;
        this.idType = idType;
        // For example, key 42 gives the id "42_labels", and a null key gives "null_labels".
        setId(vertexKey + "_labels");
        injectLinks();
    }

    public Set<String> getLabels() {
        return labels;
    }

    public void setLabels(Set<String> labels) {
        this.labels = labels;
    }

    public PgxId getGraphId() {
        return graphId;
    }

    public void setGraphId(PgxId graphId) {
        this.graphId = graphId;
    }

    public Object getVertexKey() {
        return vertexKey;
    }

    public void setVertexKey(Object vertexKey) {
        this.vertexKey = vertexKey;
    }

    public IdType getIdType() {
        return idType;
    }

    public void setIdType(IdType idType) {
        this.idType = idType;
    }

    public void injectLinks() {
        Link selfLink = new Link(LinkRel.SELF, LinkTemplate.VERTEX_LABEL_SELF.generateLink());
        Link parentLink = new Link(LinkRel.PARENT, LinkTemplate.VERTEX_SELF.generateLink());
        addLinks(selfLink, parentLink);
    }
}
