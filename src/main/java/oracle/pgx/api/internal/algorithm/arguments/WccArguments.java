package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for weakly connected components. The partition is stored under "wcc" unless a
 * name is given.
 */
public final class WccArguments extends AbstractArguments {

  /** Default value for the name of the partition distribution output parameter. */
  public static final String DEFAULT_NAME = "wcc";

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "partitionDistribution", "partitionDistributionName");
  }
}
