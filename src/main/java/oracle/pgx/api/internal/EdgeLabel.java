/*
 * Carries the label of one edge, found by graph id, edge key and id type, as a Self resource with
 * self and parent links. The label can be replaced after construction, but the graph id, key and
 * id type cannot.
 */
package oracle.pgx.api.internal;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.IdType;
import oracle.pgx.config.LinkTemplate;

public class EdgeLabel extends Self {
    private String label;
    private final PgxId graphId;
    private final String edgeKey;
    private final IdType idType;

    //Empty Constructor for Jackson deserialization
    public EdgeLabel() {
        // Placeholder values for deserialization. This constructor does not call injectLinks, so
        // it adds no links of its own.
        label = "label";
        graphId = null;
        edgeKey = "edgeKey";
        idType = IdType.LONG;
    }

    public EdgeLabel(PgxId graphId, String edgeKey, IdType idType, String label) {
        // The resource id is derived from the key, so edge key "e7" gives "e7_label".
        super(edgeKey+"_label");
        this.label = label;
        this.graphId = graphId;
        this.idType = idType;
        this.edgeKey = edgeKey;
        injectLinks();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public PgxId getGraphId() {
        return graphId;
    }

    public String getEdgeKey() {
        return edgeKey;
    }

    public IdType getIdType() {
        return idType;
    }

    /**
     * Both templates are expanded without arguments, so the links are built from the template
     * alone and not from this edge's key.
     */
    public void injectLinks() {
        Link selfLink = new Link(LinkRel.SELF, LinkTemplate.EDGE_LABEL_SELF.generateLink());
        Link parentLink = new Link(LinkRel.PARENT, LinkTemplate.EDGE_SELF.generateLink());
        this.addLinks(selfLink, parentLink);
    }
}
