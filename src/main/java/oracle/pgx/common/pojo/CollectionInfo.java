/*
 * Describes a collection to clients: its ids, name, owning graph, entity, content and collection
 * types, and mutability, plus hypermedia links kept by Self. The three-argument constructor sets
 * ids, name and graph and then adds the links. The two-argument one leaves graphId and links
 * unset. The no-argument one leaves every field to assignment or deserialization.
 */
package oracle.pgx.common.pojo;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.LinkTemplate;

/**
 * Json POJO that describes a GmCollection object
 */
@XmlRootElement
public class CollectionInfo extends Self {

	/**
	 * Holds the same id that is passed to Self.
	 */
	public PgxId collectionId;
	public String name;
	public PgxId graphId;
	public EntityType entityType;
	public PropertyType contentType;
	public CollectionType collectionType;
	public boolean isMutable;

	public CollectionInfo() {
	}

	public CollectionInfo(PgxId id, String name) {
		super(id);
		this.collectionId = id;
		this.name = name;
	}

	public CollectionInfo(PgxId id, String name, PgxId graphId) {
		super(id);
		this.collectionId = id;
		this.name = name;
		this.graphId = graphId;
		// Links are added last, after the fields are set.
		injectLinks();
	}

	@Override
	public void injectLinks() {
		Link selfLink = new Link(LinkRel.SELF, LinkTemplate.COLLECTION_INFO_SELF.generateLink());
		Link toMutableLink = new Link(LinkRel.RELATED, LinkTemplate.COLLECTION_TO_MUTABLE.generateLink());
		Link cloneLink = new Link(LinkRel.RELATED, LinkTemplate.COLLECTION_CLONE.generateLink());
		Link addElementsLink = new Link(LinkRel.RELATED, LinkTemplate.COLLECTION_ADD_ELEMENTS.generateLink());
		Link removeElementsLink = new Link(LinkRel.RELATED, LinkTemplate.COLLECTION_REMOVE_ELEMENTS.generateLink());
		Link proxyLink = new Link(LinkRel.RELATED, LinkTemplate.COLLECTION_PROXIES_SELF.generateLink());
		addLinks(selfLink, toMutableLink, cloneLink, addElementsLink, removeElementsLink, proxyLink);
	}

	public PgxId getCollectionId() {
		return collectionId;
	}

	public String getName() {
		return name;
	}
}
