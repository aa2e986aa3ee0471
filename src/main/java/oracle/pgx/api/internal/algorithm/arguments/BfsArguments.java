/*
 * Lists the BFS argument names and exposes public defaults for depth and for the distance and
 * parent output names.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class BfsArguments extends AbstractArguments {
  /**
   * Integer.MAX_VALUE, the largest int value.
   */
  public static final int MAX_DEPTH = Integer.MAX_VALUE;
  public static final String DISTANCE_NAME = "distance";
  public static final String PARENT_NAME = "parent";

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "initWithInfinity", "root", "filter", "navigator", "distance",
        "maxDepth", "parent", "distancePropertyName", "parentPropertyName");
  }
}
