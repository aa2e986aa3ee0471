/*
 * Response describing a prepared statement held on the server: its id, bind variable count, graph
 * id, statement type and graph config. The full constructor fills these fields, wraps the config
 * per session through GraphConfigContainer, and adds a DELETE self link and a POST execute link.
 * The no-argument constructor leaves every field unset, for deserialization.
 */
package oracle.pgx.common.pojo;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgql.lang.ir.StatementType;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.LinkTemplate;

@XmlRootElement
public class PreparedStatementResponse extends Self {

  public String preparedStatementId;

  public int bindVariableCount;

  public PgxId graphId;

  /**
   * Neither constructor sets this, so it stays false unless a caller assigns it.
   */
  public boolean selectQuery;

  public StatementType statementType;

  public GraphConfigContainer graphConfig;

  public PreparedStatementResponse() {
  }

  /**
   * Constructor for the PreparedStatementResponse
   *
   * @param preparedStatementId the prepared statement id
   */
  public PreparedStatementResponse(SessionContext sessionContext, String preparedStatementId,
      int bindVariableCount, PgxId graphId, StatementType statementType, GraphConfig graphConfig) {
    super(preparedStatementId);
    this.graphId = graphId;
    this.preparedStatementId = preparedStatementId;
    this.bindVariableCount = bindVariableCount;
    this.statementType = statementType;
    // A null config stays null, and sessionContext is dereferenced only when a config is given.
    this.graphConfig = (graphConfig == null) ? null
        : GraphConfigContainer.createObfuscated(graphConfig, sessionContext.getSessionId());
    // Links are added only here, not by the no-argument constructor.
    injectLinks();
  }

  /**
   * Inject links related to the prepared statement.
   */
  public void injectLinks() {
    // Uses the Link constructor that takes an HTTP method, so each link states whether it is
    // called with DELETE or POST.
    Link selfLink = new Link(LinkTemplate.PGQL_PREPARED_STATEMENT.generateLink(),
        LinkRel.SELF, Link.Method.DELETE);
    Link executeLink = new Link(LinkTemplate.PGQL_PREPARED_STATEMENT_EXECUTE.generateLink(),
        LinkRel.RELATED, Link.Method.POST);
    addLinks(selfLink, executeLink);
  }
}
