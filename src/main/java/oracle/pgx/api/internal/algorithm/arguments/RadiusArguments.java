package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for radius. The radius scalar has no default name (null), while eccentricity
 * defaults to "eccentricity".
 */
public final class RadiusArguments extends AbstractArguments {

  /** Default value for the name of the radius output parameter. */
  public static final String RADIUS_NAME = null;

  /** Default value for the name of the eccentricity output parameter. */
  public static final String ECCENTRICITY_NAME = "eccentricity";

  @Override
  protected Collection<String> getAvailableArgs() {
    // Each output has two accepted keys: the value itself and its property or scalar name.
    return Arrays.asList(
        "graph", "radius", "eccentricity", "radiusScalarName", "eccentricityPropertyName");
  }
}
