/*
 * Lists the diameter argument names and exposes default output names: null for the diameter and
 * "eccentricity" for the per-vertex values.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public final class DiameterArguments extends AbstractArguments {
  public static final String DIAMETER_NAME = null;
  public static final String ECCENTRICITY_NAME = "eccentricity";

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "diameter", "eccentricity", "diameterScalarName",
        "eccentricityPropertyName");
  }
}
