package oracle.pgx.common.pojo;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.Self;
import oracle.pgx.config.LinkTemplate;

/**
 * Holds the result of an in-memory proxy creation for partial all-paths computations.
 */
@XmlRootElement
public class AllPathsProxyResponse extends Self {

  public String proxyId;


  public AllPathsProxyResponse() {
  }

  /**
   * AllPathsProxyResponse constructor
   *
   * @param id the proxy ID.
   */
  public AllPathsProxyResponse(String id) {
    // The proxy id also serves as the identifier of this resource.
    super(id);
    injectLinks();
  }

  /**
   * Inject HATEOAS links.
   */
  public void injectLinks() {
    // The no-argument constructor adds no links, so deserialized instances have only the links
    // present in the JSON.
    Link selfLink = new Link(LinkRel.SELF, LinkTemplate.ALLPATH_PROXY_SELF.generateLink());
    addLinks(selfLink);
  }
}
