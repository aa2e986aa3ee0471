/*
 * Declares the three accepted argument names for Adamic-Adar, which the base class uses to resolve
 * abbreviated input names.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

public class AdamicAdarArguments extends AbstractArguments {

  public static final String DEFAULT_NAME = "adamic_adar";

  @Override
  protected Collection<String> getAvailableArgs() {
    return Arrays.asList("graph", "adamicAdarPropertyName", "adamicAdar");
  }
}
