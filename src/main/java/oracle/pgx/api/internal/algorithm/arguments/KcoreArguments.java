/*
 * Lists the k-core argument names and exposes default core bounds and null default output names.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class KcoreArguments extends AbstractArguments {
  public static final int MIN_CORE = 0;
  /**
   * Integer.MAX_VALUE, so together with MIN_CORE of 0 the default range spans every non-negative
   * int.
   */
  public static final int MAX_CORE = Integer.MAX_VALUE;
  public static final String MAX_KCORE_NAME = null;
  public static final String KCORE_NAME = null;

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "minCore", "maxCore", "maxKCore", "kcore", "maxKCoreScalarName",
        "kcorePropertyName");
  }
}
