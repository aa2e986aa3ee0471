package oracle.pgx.config;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Templates of the relative links that resources carry (see {@link oracle.pgx.common.Link}). A
 * template holds placeholders such as <code>{graphId}</code> that {@link #generateLink(Object...)}
 * fills in order.
 */
public enum LinkTemplate {
  GRAPH_SELF("graphs/{graphId}"),
  VERTEX_SELF("graphs/{graphId}/vertices/{vertexId}"),
  VERTEX_LABEL_SELF("graphs/{graphId}/vertices/{vertexId}/labels"),
  EDGE_SELF("graphs/{graphId}/edges/{edgeId}"),
  EDGE_LABEL_SELF("graphs/{graphId}/edges/{edgeId}/label"),
  PROPERTY_SELF("graphs/{graphId}/properties/{propertyName}"),
  PROPERTY_VALUE_SELF("graphs/{graphId}/properties/{propertyName}/values/{entityId}"),
  PROPERTY_PROXY_SELF("propertyProxies/{proxyId}"),
  PROPERTY_PROXY_VALUES("propertyProxies/{proxyId}/values"),
  PROPERTY_PROXY_TOPK("propertyProxies/{proxyId}/topK"),
  PROPERTY_PROXY_BOTTOMK("propertyProxies/{proxyId}/bottomK"),
  SCALAR_VALUE_SELF("scalars/{scalarId}/value"),
  FRAME_SELF("frames/{frameId}"),
  FRAME_COLUMN_SELF("frames/{frameId}/columns/{columnName}"),
  ANALYSIS_SELF("analyses/{analysisId}"),
  ANALYSIS_RUN("analyses/{analysisId}/run"),
  COLLECTION_INFO_SELF("collections/{collectionId}"),
  COLLECTION_TO_MUTABLE("collections/{collectionId}/toMutable"),
  COLLECTION_CLONE("collections/{collectionId}/clone"),
  COLLECTION_ADD_ELEMENTS("collections/{collectionId}/addElements"),
  COLLECTION_REMOVE_ELEMENTS("collections/{collectionId}/removeElements"),
  COLLECTION_PROXIES_SELF("collections/{collectionId}/proxies"),
  COLLECTION_PROXY_SELF("collectionProxies/{proxyId}"),
  COMPONENTS_PROXY_SELF("componentsProxies/{proxyId}"),
  MAP_SELF("maps/{mapId}"),
  MAP_ENTRIES("maps/{mapId}/entries"),
  MAP_ENTRY_SELF("maps/{mapId}/entries/{key}"),
  MAP_EXTRACT_TOPK("maps/{mapId}/topK"),
  MAP_PROXIES_SELF("maps/{mapId}/proxies"),
  MAP_PROXY_SELF("mapProxies/{proxyId}"),
  MAP_PROXY_KEYS("mapProxies/{proxyId}/keys"),
  MAP_PROXY_KEY("mapProxies/{proxyId}/keys/{key}"),
  MAP_PROXY_VALUE("mapProxies/{proxyId}/keys/{key}/value"),
  MAP_PROXY_ENTRIES("mapProxies/{proxyId}/entries"),
  PGQL_PREPARED_STATEMENT("pgql/preparedStatements/{statementId}"),
  PGQL_PREPARED_STATEMENT_EXECUTE("pgql/preparedStatements/{statementId}/execute"),
  PGQL_RESULT_PROXY_SELF("pgqlProxies/{proxyId}"),
  PGQL_RESULT_PROXY_ELEMENTS("pgqlProxies/{proxyId}/elements"),
  PGQL_RESULT_PROXY_RESULTS("pgqlProxies/{proxyId}/results"),
  ALLPATH_PROXY_SELF("allPathsProxies/{proxyId}"),
  ALLPATH_PROXY_PATH_SELF("allPathsProxies/{proxyId}/paths/{destination}");

  /**
   * Matches a brace pair and everything between, such as {graphId}. A closing brace cannot appear
   * inside.
   */
  private static final Pattern PLACEHOLDER = Pattern.compile("\\{[^}]*\\}");

  private final String template;

  LinkTemplate(String template) {
    this.template = template;
  }

  /**
   * Fills the placeholders of this template from left to right with the given values, each encoded
   * as one path segment. Placeholders left without a value stay in the link (with their braces
   * percent-encoded), so the link remains a template.
   *
   * @param args the values of the first placeholders, in order
   * @return the relative link
   * @throws IllegalArgumentException when more values than placeholders are given
   */
  public URI generateLink(Object... args) {
    // Example: VERTEX_SELF.generateLink(7, "a b") gives graphs/7/vertices/a%20b.
    Matcher m = PLACEHOLDER.matcher(template);
    StringBuilder sb = new StringBuilder();
    int next = 0;
    int last = 0;
    while (m.find()) {
      sb.append(template, last, m.start());
      // A placeholder without a value is kept, encoded, so {vertexId} becomes %7BvertexId%7D. A
      // null value becomes "null". Every placeholder advances next, so after the loop next is the
      // placeholder count.
      sb.append(next < args.length ? encodeSegment(String.valueOf(args[next])) : encodeSegment(m.group()));
      next++;
      last = m.end();
    }
    // Checked after the loop, since only then is the placeholder count known. Fewer values than
    // placeholders is allowed.
    if (args.length > next) {
      throw new IllegalArgumentException(
          "link template " + name() + " takes " + next + " values, got " + args.length);
    }
    // The text after the last placeholder, such as "/labels", or the whole template if it has
    // none.
    sb.append(template.substring(last));
    return URI.create(sb.toString());
  }

  private static String encodeSegment(String value) {
    StringBuilder sb = new StringBuilder();
    // Works on UTF-8 bytes, so a non-ASCII character gives several escapes; for example, é becomes
    // %C3%A9. A slash becomes %2F, so a value stays one path segment.
    for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
      // Masking maps each byte to 0..255, so bytes of non-ASCII text never pass the letter and
      // digit tests.
      char c = (char) (b & 0xff);
      // Only the RFC 3986 unreserved characters are kept as they are.
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-._~".indexOf(c) >= 0) {
        sb.append(c);
      } else {
        sb.append('%').append(String.format("%02X", b & 0xff));
      }
    }
    return sb.toString();
  }
}
