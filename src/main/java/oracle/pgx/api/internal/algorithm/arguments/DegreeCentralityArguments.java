/*
 * Lists the degree centrality argument names and maps an edge direction to the default output
 * property name.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

import oracle.pgx.common.types.Direction;

public final class DegreeCentralityArguments extends AbstractArguments {

  private static final String DEFAULT_NAME = "degree";
  private static final String DEFAULT_IN = "in_degree";
  private static final String DEFAULT_OUT = "out_degree";

  /**
   * INCOMING gives "in_degree", OUTGOING gives "out_degree", BOTH and the default branch give
   * "degree". A null direction throws NullPointerException.
   */
  public String getDefaultName(final Direction direction) {
    switch (direction) {
      case INCOMING:
        return DEFAULT_IN;
      case OUTGOING:
        return DEFAULT_OUT;
      case BOTH:
      default:
        return DEFAULT_NAME;
    }
  }

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "direction", "degreeCentrality", "degreeCentralityPropertyName");
  }
}
