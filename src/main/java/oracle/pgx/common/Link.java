package oracle.pgx.common;

import java.net.URI;

/**
 * A hypermedia link of a resource: where it points, how it relates to the resource, the HTTP
 * method to use, and whether the href is a template whose placeholders are still to be filled.
 */
public class Link {

  /**
   * HTTP methods a link can ask for; links made without one use GET.
   */
  public enum Method {
    GET,
    PUT,
    POST,
    PATCH,
    DELETE
  }

  private LinkRel rel;
  private URI href;
  /**
   * Stays GET unless the third constructor sets a method, including after JSON that carries no
   * method.
   */
  private Method method = Method.GET;
  private boolean templated;

  /**
   * For JSON deserialization.
   */
  protected Link() {
  }

  public Link(LinkRel rel, URI href) {
    this(rel, href, false);
  }

  public Link(LinkRel rel, URI href, boolean templated) {
    this.rel = rel;
    this.href = href;
    this.templated = templated;
  }

  /**
   * Here href comes before rel, unlike in the other constructors. A link built this way is never
   * templated.
   */
  public Link(URI href, LinkRel rel, Method method) {
    this(rel, href, false);
    this.method = method;
  }

  public LinkRel getRel() {
    return rel;
  }

  public URI getHref() {
    return href;
  }

  public Method getMethod() {
    return method;
  }

  public boolean isTemplated() {
    return templated;
  }

  @Override
  public String toString() {
    return rel + " " + method + " " + href;
  }
}
