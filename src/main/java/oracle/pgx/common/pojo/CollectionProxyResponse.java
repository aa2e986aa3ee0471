/*
 * Describes a collection proxy to clients: its id, size, collection and value types, and whether
 * entities are wrapped, plus self and to-mutable links.
 */
package oracle.pgx.common.pojo;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.LinkTemplate;

/**
 * Collection proxy info to be sent to client.
 */
@XmlRootElement
public class CollectionProxyResponse extends Self {

	public String proxyId;
	public int size;
	public CollectionType collectionType;
	public PropertyType valueType;
	public Boolean wrappedEntities;

	public CollectionProxyResponse() {
	}

	/**
	 * Only proxyId goes to Self. The public fields keep their defaults (size 0, the rest null)
	 * until the caller sets them.
	 */
	public CollectionProxyResponse(String proxyId) {
		super(proxyId);
		injectLinks();
	}

	@Override
	public void injectLinks() {
		Link selfLink = new Link(LinkRel.SELF, LinkTemplate.COLLECTION_PROXY_SELF.generateLink());
		Link toMutableLink = new Link(LinkRel.RELATED, LinkTemplate.COLLECTION_TO_MUTABLE.generateLink());
		addLinks(selfLink, toMutableLink);
	}
}
