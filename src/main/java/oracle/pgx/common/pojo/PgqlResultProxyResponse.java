package oracle.pgx.common.pojo;

import oracle.pgx.api.SessionContext;
import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.LinkTemplate;

/**
 * Information about a PGQL result set in the server-side.
 */
public class PgqlResultProxyResponse extends Self {

  private final boolean exists;
  private final PgxId graphId;
  private String resultSetId;
  private final long numResults;
  public final GraphConfigContainer graphConfig;

  /**
   * Constructor for the PgqlResultProxyResponse
   */
  public PgqlResultProxyResponse() {
    // Describes an absent result set: exists false, zero results, no graph, no config, no links;
    // resultSetId stays null.
    this.exists = false;
    this.numResults = 0;
    this.graphId = null;
    this.graphConfig = null;
  }

  /**
   * Constructor for the PgqlResultProxyResponse
   *
   * @param exists indicates whether the result set exists in the server side.
   * @param resultSetId Id of the result set
   * @param numResults Number of results in the result set
   */
  public PgqlResultProxyResponse(boolean exists, SessionContext sessionContext, PgxId graphId, String resultSetId, long numResults,
      GraphConfig graphConfig) {
    // The Self id is the result set id, the same value held in resultSetId.
    super(resultSetId);
    this.exists = exists;
    this.graphId = graphId;
    this.resultSetId = resultSetId;
    this.numResults = numResults;
    this.graphConfig = (graphConfig == null) ? null
        : GraphConfigContainer.createObfuscated(graphConfig, sessionContext.getSessionId());
    injectLinks();
  }

  public boolean getExists() {
    return exists;
  }

  public PgxId getGraphId() {
    return graphId;
  }

  public String getResultSetId() {
    return resultSetId;
  }

  public long getNumResults() {
    return numResults;
  }

  public GraphConfigContainer getGraphConfig() {
    return graphConfig;
  }

  /**
   * Inject links related to the result set.
   */
  public void injectLinks() {
    // Self, elements and results links, each built with the same flag set to true.
    Link selfLink = new Link(LinkRel.SELF, LinkTemplate.PGQL_RESULT_PROXY_SELF.generateLink(), true);
    Link elementsLink = new Link(LinkRel.RELATED, LinkTemplate.PGQL_RESULT_PROXY_ELEMENTS.generateLink(), true);
    Link resultsLink = new Link(LinkRel.RELATED, LinkTemplate.PGQL_RESULT_PROXY_RESULTS.generateLink(), true);
    addLinks(selfLink, elementsLink, resultsLink);
  }
}
