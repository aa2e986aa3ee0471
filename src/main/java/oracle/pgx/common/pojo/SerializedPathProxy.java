package oracle.pgx.common.pojo;

import java.net.URI;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.IdType;
import oracle.pgx.config.LinkTemplate;

/**
 * A path proxy represents a single path for a given source and destination from an all-paths result. It contains the
 * nodes, the edges, the edge-costs, the total cost and the path length.
 */
@XmlRootElement
public class SerializedPathProxy extends Self {
  public boolean exists;
  public IdType nodeType;
  public Boolean wrappedVertices;
  public String serializedNodes;
  public Boolean wrappedEdges;
  public String serializedEdges;
  /**
   * Per-edge costs along the path; cost holds their total.
   */
  public List<Double> edgeCosts;
  public double cost;
  public int pathLength;

  public String proxyUuid;

  public SerializedPathProxy() {
  }

  /**
   * The dst value becomes the self id; the links are added at once, while the no-arg constructor
   * leaves that to injectLinks.
   */
  public SerializedPathProxy(String dst, String proxyUuid, URI baseUri) {
    super(dst);
    this.proxyUuid = proxyUuid;

    injectLinks();
  }

  /**
   * Each call adds another self and parent link pair, so it should run once per instance.
   */
  public void injectLinks() {
    Link parentLink =
        new Link(LinkRel.PARENT, LinkTemplate.ALLPATH_PROXY_SELF.generateLink());
    Link selfLink =
        new Link(LinkRel.SELF, LinkTemplate.ALLPATH_PROXY_PATH_SELF.generateLink());

    addLinks(selfLink, parentLink);
  }
}
