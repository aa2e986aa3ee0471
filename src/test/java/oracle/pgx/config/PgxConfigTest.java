/*
 * Tests PgxConfig.parse on engine config JSON: preload graph paths resolve against the given
 * parent path, unset ratios take their defaults, a preload entry without a path is refused, and
 * the non-default values, written back as JSON, parse to an equal config.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import oracle.pgx.common.util.JsonUtil;

import org.junit.jupiter.api.Test;

/** The engine config as the embedded control reads it: a pgx.conf with preloaded graphs. */
class PgxConfigTest {

  private static PgxConfig parse(String json, String parentPath) throws Exception {
    return PgxConfig.parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), true, parentPath);
  }

  @Test
  void parsesPreloadGraphsAndFillsDefaults() throws Exception {
    PgxConfig config = parse("{\"preload_graphs\": [{\"path\": \"graphs/g.json\", \"name\": \"g\"}],"
        + " \"running_memory_usage_ratio\": 0.9}", "/etc/pgx");

    assertEquals(1, config.getPreloadGraphs().size());
    PreloadGraphConfig preload = config.getPreloadGraphs().get(0);
    // graphs/g.json is relative, so it resolves under /etc/pgx and is made absolute.
    assertEquals(Paths.get("/etc/pgx/graphs/g.json").toAbsolutePath().toString(), preload.getPath());
    assertEquals(0.9, config.getRunningMemoryUsageRatio());
    // The readiness ratio was not given, so it holds its default of 1.0.
    assertEquals(1.0, config.getReadinessMemoryUsageRatio());
    // Only the two keys given, preload_graphs and running_memory_usage_ratio, count as values
    // without defaults.
    assertEquals(2, config.getValuesWithoutDefaults().size());
  }

  @Test
  void preloadEntryNeedsAPath() {
    assertThrows(IllegalArgumentException.class, () -> parse("{\"preload_graphs\": [{\"name\": \"g\"}]}", null));
  }

  @Test
  void valuesSurviveJsonLikeControlSendsThem() throws Exception {
    // AbstractControl.start(Map) writes the field map as JSON; PgxConfig.parse must read it back.
    PgxConfig config = parse("{\"preload_graphs\": [{\"path\": \"/g.json\"}], \"allow_local_filesystem\": true,"
        + " \"in_place_update_consistency_model\": \"cancel_tasks\"}", null);
    assertEquals(config, parse(JsonUtil.toJson(config.getValuesWithoutDefaults()), null));
  }
}
