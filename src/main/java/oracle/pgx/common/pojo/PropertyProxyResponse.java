package oracle.pgx.common.pojo;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.LinkTemplate;

/** Information about a property proxy in the server-side. */
@XmlRootElement
public class PropertyProxyResponse extends Self {
  /** id of the property proxy in the server-side. */
  public String proxyId;

  /** The size of the property proxy. */
  public long size;

  /** Type of the key id */
  public IdType keyType;

  /** The value type of the property. */
  public PropertyType valueType;

  /** Type of the id to be used in NODE or EDGE valueType properties */
  public IdType nodeEdgeValueType;

  /** The dimension of the property in case of vector properties. */
  public int dimension;

  public PropertyProxyResponse() {
    super();
  }

  /**
   * Constructor for the PropertyProxyResponse
   *
   * @param id id of the property proxy in the server-side.
   */
  public PropertyProxyResponse(String id) {
    // Links are injected at construction, so proxies built from an id always carry them.
    super(id);
    injectLinks();
  }

  /**
   * Inject links related to the property proxy.
   */
  public void injectLinks() {
    // Adds a self link plus related links for the values and for the PROPERTY_PROXY_TOPK and
    // PROPERTY_PROXY_BOTTOMK templates, all with the flag set to true.
    Link selfLink = new Link(LinkRel.SELF, LinkTemplate.PROPERTY_PROXY_SELF.generateLink(), true);
    Link values = new Link(LinkRel.RELATED, LinkTemplate.PROPERTY_PROXY_VALUES.generateLink(), true);
    Link bottomKValues = new Link(LinkRel.RELATED, LinkTemplate.PROPERTY_PROXY_BOTTOMK.generateLink(), true);
    Link topKValues = new Link(LinkRel.RELATED, LinkTemplate.PROPERTY_PROXY_TOPK.generateLink(), true);
    addLinks(selfLink, values, bottomKValues, topKValues);
  }
}
