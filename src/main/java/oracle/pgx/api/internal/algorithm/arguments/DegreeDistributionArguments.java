/*
 * Lists the degree distribution argument names and maps a direction to a default output name,
 * which is null for every direction.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

import oracle.pgx.common.types.Direction;

public final class DegreeDistributionArguments extends AbstractArguments {
  private static final String IN_NAME = null;
  private static final String OUT_NAME = null;

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "degree", "distribution", "distributionMapName");
  }

  /**
   * OUTGOING selects OUT_NAME; every other direction, including BOTH, takes the default branch and
   * gets IN_NAME.
   */
  public String getDefaultName(final Direction direction) {
    switch (direction) {
      case OUTGOING:
        return OUT_NAME;
      case INCOMING:
      default:
        return IN_NAME;
    }
  }
}
