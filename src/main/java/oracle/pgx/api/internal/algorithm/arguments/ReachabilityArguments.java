/*
 * Lists the accepted argument names (graph, source, dest, maxHops, ignoreEdgeDirection) and
 * declares no default values.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class ReachabilityArguments extends AbstractArguments {
  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "source", "dest", "maxHops", "ignoreEdgeDirection");
  }
}
