package oracle.pgx.common.pojo;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.LinkTemplate;

/** Information about a map proxy in the server-side. */
@XmlRootElement
public class MapProxyResponse extends Self {
  /** id of the map proxy in the server-side. */
  public String proxyId;

  /** The name of the map. */
  public String mapName;

  /** The size of the map proxy. */
  public int size;

  /** The key type of the map. */
  public PropertyType keyType;

  /** Type of the id to be used in NODE or EDGE keyType properties */
  public IdType keyNodeEdgeValueType;

  /** The value type of the property. */
  public PropertyType valueType;

  /** Type of the id to be used in NODE or EDGE valueType properties */
  public IdType valueNodeEdgeValueType;

  public MapProxyResponse() {
    super();
  }

  /**
   * Constructor for the MapProxyResponse
   *
   * @param id id of the map proxy in the server-side.
   */
  public MapProxyResponse(String id) {
    // Links are injected at construction, so every proxy built from an id has self, keys and
    // entries links.
    super(id);
    injectLinks();
  }

  /**
   * Inject links related to the map proxy.
   */
  public void injectLinks() {
    // One self link and two related links, for the map's keys and its entries.
    Link selfLink = new Link(LinkRel.SELF, LinkTemplate.MAP_PROXY_SELF.generateLink());
    Link keysLink = new Link(LinkRel.RELATED, LinkTemplate.MAP_PROXY_KEYS.generateLink());
    Link entriesLink = new Link(LinkRel.RELATED, LinkTemplate.MAP_PROXY_ENTRIES.generateLink());
    addLinks(selfLink, keysLink, entriesLink);
  }
}
