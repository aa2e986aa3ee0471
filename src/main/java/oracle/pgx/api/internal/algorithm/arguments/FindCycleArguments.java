/*
 * Lists the cycle search argument names and exposes default node and edge sequence names, both
 * null.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class FindCycleArguments extends AbstractArguments {

  public static final String DEFAULT_NODE_SEQUENCE_NAME = null;
  public static final String DEFAULT_EDGE_SEQUENCE_NAME = null;

  /**
   * Public and built with the two-name constructor, so its distance, parentName and parentEdgeName
   * are all null.
   */
  public final DefaultPathNaming defaultName =
      new DefaultPathNaming(DEFAULT_NODE_SEQUENCE_NAME, DEFAULT_EDGE_SEQUENCE_NAME);

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "vertex", "nodeSequence", "edgeSequence", "nodeSequenceName",
        "edgeSequenceName");
  }
}
