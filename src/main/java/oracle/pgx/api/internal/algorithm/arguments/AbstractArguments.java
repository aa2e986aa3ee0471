package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import oracle.pgx.common.util.ErrorMessages;

public abstract class AbstractArguments {

  private final Set<String> knownArgs;
  private final ArgumentAbbreviationSupport argsVerifier;

  protected abstract Collection<String> getAvailableArgs();

  /**
   * Runs the subclass's getAvailableArgs before subclass fields are initialized, so that list must
   * not depend on instance state.
   */
  AbstractArguments() {
    this.knownArgs = new HashSet<>(getAvailableArgs());
    this.argsVerifier = new ArgumentAbbreviationSupport(knownArgs);
  }

  /**
   * This is the same set the abbreviation matcher reads, so changing it changes what
   * parseArguments accepts.
   */
  public final Set<String> getKnownArgs() {
    return this.knownArgs;
  }

  /**
   * Translates the given argument names, which may be abbreviated, to their full names.
   *
   * @param receivedArgs Mapping from the argument name to value
   * @return parsed arguments
   * @throws IllegalArgumentException if an argument name is unknown or ambiguous
   */
  public final Map<String, Object> parseArguments(Map<String, Object> receivedArgs) {
    Map<String, Object> translatedArguments = new HashMap<>();
    for (String arg : receivedArgs.keySet()) {
      Optional<Set<String>> matches = argsVerifier.getTokensFor(arg);

      Set<String> actualMatches =
          matches.orElseThrow(() -> new IllegalArgumentException(ErrorMessages.getMessage("UNKNOWN_ARGUMENT",
              arg, String.join(", ", getAvailableArgs()))));

      if (actualMatches.size() > 1) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("AMBIGUOUS_ARGUMENT_NAME",
            arg, String.join(",", actualMatches)));
      } else {
        // If two received names resolve to the same full name, only one value is kept: whichever
        // the key iteration order puts last.
        translatedArguments.put(actualMatches.iterator().next().toString(), receivedArgs.get(arg));
      }
    }

    return translatedArguments;
  }
}
