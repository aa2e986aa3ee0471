/*
 * Lists the conductance argument names and maps a variant, or the presence of a partition index,
 * to a default output name; every such name is null here.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class ConductanceArguments extends AbstractArguments {

  private static final String DEFAULT_NAME_AVG = null;
  private static final String DEFAULT_SINGLE = null;
  private static final String DEFAULT_NAME_MIN = null;

  public enum ConductanceVariant {
    DEFAULT,
    MIN,
    SINGLE
  }

  /**
   * SINGLE and MIN have their own constants, while DEFAULT and the default branch fall back to the
   * average name.
   */
  public String getDefaultName(final ConductanceVariant variant) {
    switch (variant) {
      case SINGLE:
        return DEFAULT_SINGLE;
      case MIN:
        return DEFAULT_NAME_MIN;
      case DEFAULT:
      default:
        return DEFAULT_NAME_AVG;
    }
  }

  /**
   * A non-null partitionIndex selects the single-partition name and null selects the average name.
   * Both constants are null, so the result is null either way.
   */
  public String getDefaultConductanceName(Long partitionIndex) {
    if (partitionIndex != null) {
      return DEFAULT_SINGLE;
    }
    return DEFAULT_NAME_AVG;
  }

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "partition", "partitionIndex", "conductance", "minConductance",
        "conductanceScalarName");
  }
}
