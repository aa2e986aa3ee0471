package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for periphery. The default output set name is null, so no set name is chosen
 * here.
 */
public final class PeripheryArguments extends AbstractArguments {

  /** Default value for the name of the periphery output parameter. */
  public static final String PERIPHERY_NAME = null;

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "periphery", "peripherySetName");
  }
}
