/*
 * Checks the analyst's handling of named arguments: tests build argument maps with args, call run
 * with an algorithm name, and expect an IllegalArgumentException whose message is then checked.
 * Parsing and default output names are also tested directly through the Arguments constants.
 */
package oracle.pgx.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import oracle.pgx.api.internal.algorithm.arguments.Arguments;
import oracle.pgx.api.internal.algorithm.arguments.Arguments.TraversalDirection;
import oracle.pgx.api.internal.algorithm.arguments.DijkstraArguments.DijkstraVariant;
import oracle.pgx.api.internal.algorithm.arguments.PagerankArguments.PagerankVariant;

import org.junit.jupiter.api.Test;

/**
 * Named-argument parsing and its errors, all raised before the engine is reached.
 */
class NamedArgumentAnalystTest {

  /**
   * The session is null, so every test passing here shows the checks raise their errors without
   * touching a session.
   */
  private final Analyst analyst = new NamedArgumentAnalyst((PgxSession) null);

  /**
   * Keys sit at even positions and values at odd ones; an odd count runs past the array end, a
   * repeated key keeps its last value, and args() gives an empty map.
   */
  private static Map<String, Object> args(Object... keysAndValues) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  /**
   * Returns only the message, so callers can check its wording.
   */
  private String failure(String algorithm, Map<String, Object> arguments) {
    return assertThrows(IllegalArgumentException.class, () -> analyst.run(algorithm, arguments)).getMessage();
  }

  @Test
  void abbreviatedNamesResolveToFullNames() {
    // "dPN" and "mD" expand to distancePropertyName and maxDepth, while the full name root passes
    // unchanged.
    Map<String, Object> parsed = Arguments.BFS.parseArguments(args("dPN", "d", "mD", 3, "root", "r"));
    assertEquals(args("distancePropertyName", "d", "maxDepth", 3, "root", "r"), parsed);
    // "vari" reaches the variant check, so it was read as "variant"
    assertTrue(failure("pagerank", args("vari", "NOPE")).contains("NOPE"));
  }

  @Test
  void unknownAndAmbiguousNamesAreRejected() {
    assertTrue(failure("pagerank", args("foo", 1)).contains("unknown argument foo"));
    // "v" matches variant, vertex and vertices
    assertTrue(failure("pagerank", args("v", 1)).contains("ambiguous"));
    assertTrue(failure("noSuchAlgorithm", args()).contains("noSuchAlgorithm"));
  }

  @Test
  void missingRequiredArgumentsAreRejected() {
    assertEquals("parameter graph is required", failure("pagerank", args("maxIterations", 3)));
    // A null map fails before any argument is read, with its own message.
    assertEquals("parameter map is required", failure("scc", null));
  }

  @Test
  void unknownVariantsAreRejected() {
    // variants are case-sensitive
    String message = failure("pagerank", args("variant", "weighted"));
    // The message is expected to name both the rejected spelling and the accepted upper-case one.
    assertTrue(message.contains("weighted") && message.contains("WEIGHTED"), message);
  }

  @Test
  void defaultOutputNamesFollowTheVariant() {
    // Default output names put the variant or direction in front of the algorithm name, for
    // example weighted_pagerank.
    assertEquals("weighted_pagerank", Arguments.PAGERANK.getDefaultName(PagerankVariant.WEIGHTED));
    assertEquals("bidirectional_dijkstra_edge",
        Arguments.DIJKSTRA.getDefaultName(DijkstraVariant.BIDIRECTIONAL).parentEdgeName);
    assertEquals("bellman_ford_reverse_distance",
        Arguments.BELLMAN_FORD.getDefaultName(TraversalDirection.REVERSE).distance);
  }
}
