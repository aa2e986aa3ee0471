package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for Prim's algorithm. The spanning tree is written to the edge property named by
 * MST_NAME unless another name is given.
 */
public final class PrimArguments extends AbstractArguments {

  /** Default name of the property where Prim will store the Minimum Spanning Tree. */
  public static final String MST_NAME = "mst";

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "weight", "mst", "mstPropertyName");
  }
}
