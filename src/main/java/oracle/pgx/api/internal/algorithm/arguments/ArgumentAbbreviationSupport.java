/*
 * Resolves an argument name, which may be abbreviated, to the known full names it could stand for.
 * An exact name match is returned alone. Otherwise the input becomes a regular expression, and
 * every known name that pattern matches is returned, so AbstractArguments.parseArguments can
 * reject zero or several matches.
 */
package oracle.pgx.api.internal.algorithm.arguments;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ArgumentAbbreviationSupport {

  private final Set<String> supportedTokens;

  ArgumentAbbreviationSupport(Set<String> availableCommands) {
    this.supportedTokens = availableCommands;
  }

  /**
   * Example: "maxIt" yields the words "max" and "It", so the pattern fully matches
   * "maxIterations". Characters outside both groups, such as digits or underscores, are skipped.
   */
  private String generateRegexFor(String source) {
    // Splits the camel-case source into words; each word may be followed by further lowercase letters.
    Pattern basePattern = Pattern.compile("(\\p{javaLowerCase}+)|(\\p{javaUpperCase}\\p{javaLowerCase}*)");
    Matcher finder = basePattern.matcher(source);
    StringBuilder result = new StringBuilder();

    while (finder.find()) {
      result.append(Pattern.quote(finder.group()));
      result.append("[\\p{javaLowerCase}]*");
    }
    result.append(Pattern.quote(""));

    return result.toString();
  }

  /**
   * Returns empty for an empty source or when nothing matches, and the caller reports that as an
   * unknown argument.
   */
  public Optional<Set<String>> getTokensFor(String source) {

    if (source.isEmpty()) {
      return Optional.empty();
    }

    Set<String> result = new HashSet<>();
    // The exact check keeps a full name from clashing with longer names it prefixes, such as
    // "distance" against "distancePropertyName".
    if (supportedTokens.contains(source)) {
      // Easy case, exact match:
      result.add(source);
      return Optional.of(result);
    }

    String regexText = generateRegexFor(source);
    Pattern simplePattern = Pattern.compile(regexText);
    Pattern ignoringPattern = Pattern.compile(regexText, Pattern.CASE_INSENSITIVE);

    // A name qualifies by a full case-sensitive match or by a case-insensitive match of its
    // prefix; "dist" hits "distance" by the first and "distancePropertyName" by the second.
    result.addAll(supportedTokens.stream().filter(s -> (simplePattern.matcher(s).matches()
        || (ignoringPattern.matcher(s).lookingAt()))).collect(Collectors.toList()));

    if (result.size() == 0) {
      return Optional.empty();
    } else {
      return Optional.of(result);
    }
  }
}
