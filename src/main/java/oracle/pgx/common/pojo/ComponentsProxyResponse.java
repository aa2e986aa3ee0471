/*
 * Describes a proxy over a components collection, with its id, size, property and namespace, and a
 * self link built from its own id.
 */
package oracle.pgx.common.pojo;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.config.LinkTemplate;

/**
 * Reply containing specified components collection
 */
@XmlRootElement
public class ComponentsProxyResponse extends Self {

	public ComponentsProxyResponse() {
	}

	public String proxyId;
	public long size;
	public PgxId propertyId;
	public PgxId componentNamespace;

	public ComponentsProxyResponse(String id, URI baseUri) {
		super(id);
		injectLinks();
	}

	@Override
	public void injectLinks() {
		// The self-link template is filled with the id stored in Self, which is the id given to
		// the constructor.
		Link selfLink = new Link(LinkRel.SELF, LinkTemplate.COMPONENTS_PROXY_SELF.generateLink(this.getId()));
		addLinks(selfLink);
	}
}
