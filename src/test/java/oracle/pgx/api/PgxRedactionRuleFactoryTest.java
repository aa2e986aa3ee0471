package oracle.pgx.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import oracle.pgx.config.PgxRedactionRuleConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J24: redaction rules read from a local file, keyed by rule name. */
class PgxRedactionRuleFactoryTest {

  @Test
  void loadsRulesByName(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("rules.json");
    Files.write(file, "{\"redaction_rules\": [{\"rule_name\": \"r1\"}, {\"rule_name\": \"r2\"}]}"
        .getBytes(StandardCharsets.UTF_8));

    Map<String, PgxRedactionRuleConfig> rules = PgxRedactionRuleFactory.loadRulesFromFile(file.toString());

    assertEquals(2, rules.size());
    assertEquals("r2", rules.get("r2").getRuleName());
  }
}
