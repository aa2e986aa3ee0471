package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for partition modularity. The default scalar name is null, so no name is fixed
 * in advance.
 */
public final class PartitionModularityArguments extends AbstractArguments {

  /** Default value for the name of the modularity parameter. */
  public static final String DEFAULT_NAME = null;

  @Override
  protected Collection<String> getAvailableArgs() {
    // Both the output value "modularity" and its name "modularityScalarName" are accepted.
    return Arrays.asList("graph", "partition", "modularity", "modularityScalarName");
  }
}
