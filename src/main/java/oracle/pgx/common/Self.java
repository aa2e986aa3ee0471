package oracle.pgx.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the resources that describe themselves: an id and the links to the resource and its
 * relatives. Subclasses add their links in {@link #injectLinks()}.
 */
public class Self {

  private String id;

  private List<Link> links = new ArrayList<>();

  public Self() {
  }

  /**
   * The id is kept in its string form.
   */
  public Self(Object id) {
    // A null id stays null and does not become the string "null".
    this.id = id == null ? null : id.toString();
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public List<Link> getLinks() {
    return links;
  }

  public void addLinks(Link... links) {
    // Appends in the given order without checking for duplicates.
    this.links.addAll(Arrays.asList(links));
  }

  /**
   * Adds the links of this resource; a resource without links adds none.
   */
  public void injectLinks() {
  }
}
