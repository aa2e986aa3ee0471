/*
 * Describes a map in a graph by its name, owning graph id and key and value property types, and
 * attaches links for the map's operations.
 */
package oracle.pgx.common.pojo;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.LinkTemplate;

@XmlRootElement
public class MapInfo extends Self {

  public String name;
  public PgxId graphId;
  public PropertyType keyType;
  public PropertyType valueType;

  public MapInfo() {
  }

  public MapInfo(String name) {
    super(name);
    this.name = name;
  }

  /**
   * Only this constructor calls injectLinks. Instances built with the other two constructors get
   * no links unless injectLinks is called on them.
   */
  public MapInfo(String name, PgxId graphId) {
    this(name);
    this.graphId = graphId;

    injectLinks();
  }

  public void injectLinks() {
    Link selfLink = new Link(LinkRel.SELF, LinkTemplate.MAP_SELF.generateLink());
    Link extractTopKLink = new Link(LinkRel.SELF, LinkTemplate.MAP_EXTRACT_TOPK.generateLink());
    // Each link is generated from a LinkTemplate. This one uses the three-argument constructor so
    // that it carries PATCH as its method.
    Link modifyMapEntriesLink = new Link(LinkTemplate.MAP_ENTRIES.generateLink(), LinkRel.RELATED, Link.Method.PATCH);
    Link mapProxyLink = new Link(LinkRel.RELATED, LinkTemplate.MAP_PROXIES_SELF.generateLink());

    addLinks(selfLink, extractTopKLink, modifyMapEntriesLink, mapProxyLink, mapProxyLink);
  }

}
