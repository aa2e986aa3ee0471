/*
 * Loads a subgraph from a PG view through the readSubgraph builder chain. The loaded graph has no
 * vertices, but its partitioned config records the view name and queries. Tests then check graph
 * expansion from a second view and the bookkeeping of redaction rules. A new session is opened
 * before each test and closed after it.
 */
package oracle.pgx.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.pgx.common.types.AuthorizationType;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.PgxRedactionRuleConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** PG view (which the stand-in holds no data of) and redaction jobs on the engine stand-in. */
public class PgViewAndRedactionJobsTest {

  @TempDir
  Path dir;

  private PgxSession session;

  @BeforeEach
  public void open() throws Exception {
    session = Pgx.getInstance().createSession("views");
  }

  @AfterEach
  public void close() {
    session.close();
  }

  /**
   * Every test starts from the same view name and PGQL query, so the assertions on the config can
   * compare against these literals.
   */
  private PgxGraph fromView() throws Exception {
    return session.readSubgraph().fromPgView("HR.EMPLOYEES").jdbcUrl("jdbc:none").username("hr")
        .queryPgql("MATCH (e:employee)").load();
  }

  @Test
  public void subgraphFromViewIsAnEmptyPartitionedGraph() throws Exception {
    PgxGraph graph = fromView();
    assertEquals(0, graph.getNumVertices());
    // The cast holds because a graph read from a PG view carries a partitioned config.
    PartitionedGraphConfig config = (PartitionedGraphConfig) graph.getConfig();
    assertEquals("HR.EMPLOYEES", config.getPgViewName());
    assertEquals(List.of("MATCH (e:employee)"), config.getQueries());
  }

  @Test
  public void expansionFromAnotherViewAddsNothing() throws Exception {
    PgxGraph graph = fromView();
    PgxGraph expanded = graph.expandGraph().withPgql().fromPgView("HR.DEPARTMENTS")
        .queryPgql("MATCH (d:department)").expand("expanded");
    assertEquals("expanded", expanded.getName());
    assertEquals(0, expanded.getNumVertices());
    assertTrue(((PartitionedGraphConfig) expanded.getConfig()).getQueries().contains("MATCH (d:department)"));
  }

  @Test
  public void redactionRulesAreKeptPerTypeAndName() throws Exception {
    Path file = dir.resolve("rules.json");
    Files.write(file, "{\"redaction_rules\": [{\"rule_name\": \"hide\"}]}".getBytes(StandardCharsets.UTF_8));
    // The rules file holds one rule, and the factory makes it available under its rule_name,
    // "hide".
    PgxRedactionRuleConfig rule = PgxRedactionRuleFactory.loadRulesFromFile(file.toString()).get("hide");
    PgxGraph graph = fromView();

    // One call grants the rule to two users at once.
    graph.addRedactionRule(rule, AuthorizationType.USER, "ann", "bob");
    assertEquals(List.of(rule), graph.getRedactionRules(AuthorizationType.USER, "bob"));
    // Rules are filed by authorization type as well as name, so a ROLE lookup under the same name
    // finds nothing.
    assertEquals(List.of(), graph.getRedactionRules(AuthorizationType.ROLE, "bob"));
    graph.removeRedactionRule(rule, AuthorizationType.USER, "bob");
    assertEquals(List.of(), graph.getRedactionRules(AuthorizationType.USER, "bob"));
    // Removing the rule from one user leaves the other user's entry in place.
    assertEquals(List.of(rule), graph.getRedactionRules(AuthorizationType.USER, "ann"));
  }
}
