package oracle.pgx.api.internal.algorithm.arguments;

import java.util.Arrays;
import java.util.Collection;

/**
 * Argument holder for WhomToFollow. SALSA gets its own iteration and tolerance defaults, separate
 * from Cold Start and MoneyRank. The hub and authority sequence names default to null.
 */
public final class WhomToFollowArguments extends AbstractArguments {

  /** Default number of recommendations. */
  public static final int TOP_K = 100;
  /** Default size of circle of trust. */
  public static final int SIZE_CIRCLE_OF_TRUST = 500;
  /** Default maximum number of iterations for Cold Start and MoneyRank. */
  public static final int MAX_ITERATIONS = 100;
  /** Default maximum error acceptable for Cold Start and MoneyRank. */
  public static final double TOLERANCE = 0.001;
  /** Default value of the damping factor. */
  public static final double DAMPING_FACTOR = 0.85;
  /** Default maximum number of iterations for SALSA. */
  public static final int SALSA_MAX_ITERATIONS = 100;
  /** Default maximum error acceptable for SALSA. */
  public static final double SALSA_TOLERANCE = 0.001;
  /** Default name used to store the ranking of hubs. No default. */
  public static final String NAME_HUBS = null;
  /** Default name used to store the ranking of authorities. No default. */
  public static final String NAME_AUTHORITIES = null;

  @Override
  protected Collection<String> getAvailableArgs() {
    // Hubs and authorities each accept both the output sequence and its name.
    return Arrays.asList(
        "graph",
        "vertex",
        "topK",
        "sizeCircleOfTrust",
        "maxIterations",
        "tolerance",
        "dampingFactor",
        "salsaMaxIterations",
        "salsaTolerance",
        "hubs",
        "authorities",
        "hubsSequenceName",
        "authoritiesSequenceName");
  }
}
