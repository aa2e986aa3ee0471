/*
 * Adapts the positional algorithm calls of Analyst to a map of named arguments. Each overridden
 * method first passes the caller's map through that algorithm's Arguments descriptor and reads
 * only the returned map. It pulls every value by key, with a default or null, then rejects missing
 * required values and conflicting pairs. It creates any output property, scalar, set or sequence
 * the caller did not supply, logs a one-line summary, and calls the matching positional overload,
 * chosen by a variant or direction enum where the algorithm has several forms. The
 * getFromArguments overloads and the validation and logging helpers are shared by all these
 * methods and hold no state of their own.
 */
package oracle.pgx.api;

import static oracle.pgx.api.internal.algorithm.arguments.Arguments.BC;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.BFS;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.CENTER;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.DEGREE_DISTRIBUTION;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.DIAMETER;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.DIJKSTRA;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.FATTEST_PATH;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.FIND_CYCLE;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.HITS;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.KCORE;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.LOCAL_CLUSTERING_COEFFICIENT;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.MATRIX_FACTORIZATION;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.PERIPHERY;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.RADIUS;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.REACHABILITY;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.SALSA;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.TOPOLOGICAL_SORT;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.WTF;
import static oracle.pgx.common.types.PropertyType.DOUBLE;
import static oracle.pgx.common.types.PropertyType.EDGE;
import static oracle.pgx.common.types.PropertyType.INTEGER;
import static oracle.pgx.common.types.PropertyType.LONG;
import static oracle.pgx.common.types.PropertyType.VERTEX;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.filter.VertexFilter;
import oracle.pgx.api.internal.algorithm.arguments.AbstractArguments;
import oracle.pgx.api.internal.algorithm.arguments.AdamicAdarArguments;
import oracle.pgx.api.internal.algorithm.arguments.Arguments;
import oracle.pgx.api.internal.algorithm.arguments.Arguments.TraversalDirection;
import oracle.pgx.api.internal.algorithm.arguments.BetweennessCentralityArguments;
import oracle.pgx.api.internal.algorithm.arguments.BetweennessCentralityArguments.BetweennessCentralityVariant;
import oracle.pgx.api.internal.algorithm.arguments.BfsArguments;
import oracle.pgx.api.internal.algorithm.arguments.CenterArguments;
import oracle.pgx.api.internal.algorithm.arguments.ClosenessCentralityArguments;
import oracle.pgx.api.internal.algorithm.arguments.ClosenessCentralityArguments.ClosenessCentralityVariant;
import oracle.pgx.api.internal.algorithm.arguments.CommunitiesArguments;
import oracle.pgx.api.internal.algorithm.arguments.CommunitiesArguments.CommunitiesVariant;
import oracle.pgx.api.internal.algorithm.arguments.DefaultPathNaming;
import oracle.pgx.api.internal.algorithm.arguments.DiameterArguments;
import oracle.pgx.api.internal.algorithm.arguments.DijkstraArguments;
import oracle.pgx.api.internal.algorithm.arguments.DijkstraArguments.DijkstraVariant;
import oracle.pgx.api.internal.algorithm.arguments.EigenvectorCentralityArguments;
import oracle.pgx.api.internal.algorithm.arguments.FattestPathArguments;
import oracle.pgx.api.internal.algorithm.arguments.FindCycleArguments;
import oracle.pgx.api.internal.algorithm.arguments.HitsArguments;
import oracle.pgx.api.internal.algorithm.arguments.KcoreArguments;
import oracle.pgx.api.internal.algorithm.arguments.LocalClusteringCoefficientArguments;
import oracle.pgx.api.internal.algorithm.arguments.MatrixFactorizationArguments;
import oracle.pgx.api.internal.algorithm.arguments.PagerankArguments;
import oracle.pgx.api.internal.algorithm.arguments.PagerankArguments.PagerankVariant;
import oracle.pgx.api.internal.algorithm.arguments.PartitionModularityArguments;
import oracle.pgx.api.internal.algorithm.arguments.PeripheryArguments;
import oracle.pgx.api.internal.algorithm.arguments.PrimArguments;
import oracle.pgx.api.internal.algorithm.arguments.RadiusArguments;
import oracle.pgx.api.internal.algorithm.arguments.SalsaArguments;
import oracle.pgx.api.internal.algorithm.arguments.SalsaArguments.SalsaVariant;
import oracle.pgx.api.internal.algorithm.arguments.SccArguments;
import oracle.pgx.api.internal.algorithm.arguments.SccArguments.SccVariant;
import oracle.pgx.api.internal.algorithm.arguments.TopologicalSortArguments;
import oracle.pgx.api.internal.algorithm.arguments.TopologicalSortArguments.TopologicalSortVariant;
import oracle.pgx.api.internal.algorithm.arguments.WccArguments;
import oracle.pgx.api.internal.algorithm.arguments.WhomToFollowArguments;
import oracle.pgx.common.Pair;
import oracle.pgx.common.types.Direction;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;

/**
 * This class is a wrapper for standard analyst, where you can instead of positional arguments
 * use named arguments. It is important to name arguments exactly as each method reads them.
 *
 * <blockquote><pre>
 * Difference between {@link Analyst} and this class:
 *
 * // PageRank standard usage
 * analyst.pagerank(graph, error, dampingFactor, maxIterations, normalize, rank);
 *
 * // PageRank using named arguments
 * Map<String, Object> parameters = new HashMap<>();
 * parameters.put("graph", graph);
 * parameters.put("pagerank", rank);
 * parameters.put("maxIterations", maxIterations);
 * parameters.put("variant", "WEIGHTED");    // runs weightedPagerank, which requires the weight argument
 * parameters.put("weight", weight);
 *
 * Optional arguments that are not given fall back to default values.
 * Every algorithm has a default variant, which is used when no variant is given.
 * Arguments that only belong to another variant are ignored.
 * </pre></blockquote>
 *
 */
public class NamedArgumentAnalyst extends Analyst {

  /**
   * Constructor using a session
   *
   * @param session Session
   */
  public NamedArgumentAnalyst(PgxSession session) {
    // All state lives in the Analyst superclass; this subclass declares no fields of its own, so
    // the session given here is the only input it keeps.
    super(session);
  }

  /**
   * Constructor using already existing analyst
   *
   * @param analyst Analyst
   */
  public NamedArgumentAnalyst(Analyst analyst) {
    // Only the session of the given analyst is used: a new instance is built on it through the
    // session constructor, and the passed analyst object itself is not kept by this class.
    this(analyst.getSession());
  }

  /**
   * Obtain an enum argument from given Map using string key
   *
   * @param argumentMap  argument map
   * @param argumentName key
   * @param defaultValue default value
   * @param specificEnumClass enum class the argument is converted to
   * @param <T> type
   * @return argument from given Map
   */
  @SuppressWarnings("unchecked")
  private <T, E extends Enum<E>> T getFromArguments(Map<String, Object> argumentMap, String argumentName,
      Object defaultValue, Class<E> specificEnumClass) {
    // Fails with NullPointerException if no enum class is passed, before the map is touched. The
    // looked-up value, or defaultValue when the map has no entry for the key, is turned into text
    // with String.valueOf and matched by Enum.valueOf against the exact constant names, so case
    // and spelling must agree. An enum constant passed as the value goes through its toString. A
    // null value becomes the text null, which matches no constant and ends in the invalid-variant
    // error below.
    Objects.requireNonNull(specificEnumClass);
    Object value = argumentMap.getOrDefault(argumentName, defaultValue);
    try {
      return (T) Enum.valueOf(specificEnumClass, String.valueOf(value));
    }
    catch (IllegalArgumentException e) {
      // The list of accepted names, for example [DEFAULT, WEIGHTED] for a two-constant enum, is
      // built from the enum class itself, so the message always matches the enum's current
      // constants. The IllegalArgumentException from Enum.valueOf is replaced by a new one and is
      // not attached as its cause.
      String validEnumValues = Arrays.toString(specificEnumClass.getEnumConstants());
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("INVALID_ALGORITHM_VARIANT", value, validEnumValues));
    }
  }

  /**
   * Returns the mapped value, or defaultValue when the map has no entry for the key, cast
   * unchecked to whatever type the caller assigns it to. Because of erasure the cast checks
   * nothing here: a wrongly typed value fails with ClassCastException at the caller's assignment,
   * and a null result assigned to a primitive such as int or boolean fails with
   * NullPointerException on unboxing. Callers with primitive targets therefore pass a default.
   */
  @SuppressWarnings("unchecked")
  private <T> T getFromArguments(Map<String, Object> argumentMap, String argumentName, Object defaultValue) {
    return (T) argumentMap.getOrDefault(argumentName, defaultValue);
  }

  /**
   * Obtain argument from given Map using string key without default value
   *
   * @param argumentMap  argument map
   * @param argumentName key
   */
  private <T> T getFromArguments(Map<String, Object> argumentMap, String argumentName) {
    // Uses null as the default, so a missing key and an explicit null look the same to the caller.
    // Methods that must tell them apart, as the personalized variants do, test params.containsKey
    // separately.
    return getFromArguments(argumentMap, argumentName, null);
  }

  /**
   * Check that a required argument is present
   *
   * @param key variable name
   * @param value variable
   */
  private void validateRequiredArguments(String key, Object value) {
    // Only null is rejected; an empty set, an empty name or a zero number passes. The key is used
    // only to name the missing argument in the PARAMETER_IS_REQUIRED message.
    if (value == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("PARAMETER_IS_REQUIRED", key));
    }
  }

  private void logInvokation(String algorithmName, List<String> arguments) {
    // Produces one info line such as invoking pagerank with arguments (graph: g1, maxIterations:
    // 100), joining the wrapUp entries with a comma and a space in the order they were added.
    LOG.info("invoking {} with arguments ({})", algorithmName, String.join(", ", arguments));
  }

  private List<String> createInvokationDescription(String... invokationInfo) {
    // Copies the entries into a LinkedList because Arrays.asList alone returns a fixed-size list,
    // and the variant branches later call add on the result to append entries such as weight or
    // vertices. On the fixed-size list those add calls would throw UnsupportedOperationException.
    return new LinkedList<>(Arrays.asList(invokationInfo));
  }

  private String wrapUp(String key, String value) {
    // Formats one log entry as key, colon, space, value; for example wrapUp("maxIterations",
    // "100") gives maxIterations: 100. A null value is written as the text null by String.join.
    return String.join(": ", key, value);
  }

  /*
   * ---------------------------------------
   * algorithm implementations
   * ---------------------------------------
   */

  @Override
  protected <ID> VertexProperty<ID, Double> pagerank(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    // The caller's map is replaced by whatever the PAGERANK descriptor returns, and every later
    // lookup, including the containsKey checks for the personalized variants, reads that returned
    // map rather than the original one.
    AbstractArguments defaults = Arguments.PAGERANK;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    // The default constants are wrapped with BigDecimal.valueOf so that a default has the same
    // BigDecimal type that a supplied value under error or dampingFactor must have for this
    // assignment.
    BigDecimal e = getFromArguments(params, "error", BigDecimal.valueOf(PagerankArguments.MAX_ERROR));
    BigDecimal d = getFromArguments(params, "dampingFactor", BigDecimal.valueOf(PagerankArguments.DAMPING_FACTOR));
    int max = getFromArguments(params, "maxIterations", PagerankArguments.MAX_ITERATIONS);
    boolean norm = getFromArguments(params, "normalize", PagerankArguments.NORMALIZED);
    // The variant decides which positional overload runs below. Without a variant key the DEFAULT
    // constant is used, which has no case of its own and reaches plain pagerank through the
    // default branch of the switch.
    PagerankVariant variant = getFromArguments(params, "variant", PagerankArguments.PagerankVariant.DEFAULT, PagerankVariant.class);
    // weight, vertex and vertices default to null and are validated only for the variants that use
    // them; the other variants leave them unchecked.
    EdgeProperty<Double> weight = getFromArguments(params, "weight");
    PgxVertex vertex = getFromArguments(params, "vertex");
    VertexSet<ID> vertices = getFromArguments(params, "vertices");
    VertexProperty<ID, Double> rank = getFromArguments(params, "pagerank");
    // An empty name means no name was given, and propertyValidation then falls back to the
    // variant's default property name. Supplying both a name and a pagerank property is rejected
    // there.
    String propertyName = getFromArguments(params,"pagerankPropertyName", "");

    // The graph check comes before any variant check and before propertyValidation, since the
    // output property is created on g; a missing graph therefore fails before anything is created.
    validateRequiredArguments("graph", g);

    // WEIGHTED needs an edge weight; without this check the switch below would call
    // weight.getName() on null.
    if(variant == PagerankVariant.WEIGHTED){
      validateRequiredArguments("weight", weight);
    }

    // For the personalized form the source is chosen by key presence, not by value, and exactly
    // one of vertex and vertices must be a key. Both keys present, even with null values, is a
    // combination error; one key present with a null value fails the required check; neither key
    // present fails with EXCLUSIVE_ARGUMENT_IS_REQUIRED. The switch later branches on the same
    // containsKey test, so the argument validated here is the one used.
    if(variant == PagerankVariant.PERSONALIZED){
      if (params.containsKey("vertex") && params.containsKey("vertices")) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "vertex", "vertices"));
      }
      if(params.keySet().contains("vertices")){
        validateRequiredArguments("vertices", vertices);
      } else if(params.keySet().contains("vertex")){
        validateRequiredArguments("vertex", vertex);
      }
      else{
        throw new IllegalArgumentException(ErrorMessages.getMessage("EXCLUSIVE_ARGUMENT_IS_REQUIRED", "vertex", "vertices"));
      }
    }

    // Same source rules as PERSONALIZED plus a required weight. The weight is checked first, so a
    // call that lacks both a weight and a source reports the weight.
    if(variant == PagerankVariant.PERSONALIZED_WEIGHTED){
      validateRequiredArguments("weight", weight);
      if (params.containsKey("vertex") && params.containsKey("vertices")) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "vertex", "vertices"));
      }

      if(params.keySet().contains("vertices")){
        validateRequiredArguments("vertices", vertices);
      } else if(params.keySet().contains("vertex")){
        validateRequiredArguments("vertex", vertex);
      }
      else{
        throw new IllegalArgumentException(ErrorMessages.getMessage("EXCLUSIVE_ARGUMENT_IS_REQUIRED", "vertex", "vertices"));
      }
    }

    // The output property is created only here, after all argument checks, so rejected input
    // leaves no new property on the graph. Its default name is looked up by variant, and a
    // supplied property is returned unchanged.
    rank = propertyValidation(rank, DOUBLE, g, propertyName, Arguments.PAGERANK.getDefaultName(variant), 0);

    // These five entries are common to every variant; the branches append weight, vertices or
    // vertex as they use them. The normalize flag is not part of the logged summary.
    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("error", e.toString()),
        wrapUp("dampingFactor", d.toString()),
        wrapUp("maxIterations", String.valueOf(max)),
        wrapUp("pagerank", rank.getName())
        );

    // APPROXIMATE passes no normalize flag; WEIGHTED adds the weight; PERSONALIZED and
    // PERSONALIZED_WEIGHTED take the VertexSet overload when the vertices key is present and the
    // single-vertex overload otherwise; every other constant, including DEFAULT, runs plain
    // pagerank.
    switch(variant) {
    case APPROXIMATE:
      logInvokation("pagerank Approximate", invokingInfo);
      return pagerankApproximate(g, e, d, max, rank);
    case WEIGHTED:
      invokingInfo.add(wrapUp("weight", weight.getName()));
      logInvokation("pagerank Weighted", invokingInfo);
      return weightedPagerank(g, e, d, max, norm, weight, rank);
    case PERSONALIZED:
      if (params.keySet().contains("vertices")) {
        invokingInfo.add(wrapUp("vertices", vertices.getName()));
        logInvokation("pagerank Personalized", invokingInfo);
        return personalizedPagerank(g, vertices, e, d, max, norm, rank);
      }
      invokingInfo.add(wrapUp("vertex", vertex.toString()));
      logInvokation("pagerank Personalized", invokingInfo);
      return personalizedPagerank(g, vertex, e, d, max, norm, rank);
    case PERSONALIZED_WEIGHTED:
      invokingInfo.add(wrapUp("weight", weight.getName()));
      if (params.keySet().contains("vertices")) {
        invokingInfo.add(wrapUp("vertices", vertices.getName()));
        logInvokation("Personalized Weighted pagerank", invokingInfo);
        return personalizedWeightedPagerank(g, vertices, e, d, max, norm, weight, rank);
      }
      invokingInfo.add(wrapUp("vertex", vertex.toString()));
      logInvokation("Personalized Weighted pagerank", invokingInfo);
      return personalizedWeightedPagerank(g, vertex, e, d, max, norm, weight, rank);
    // Arguments used only by the weighted or personalized forms are not rejected here: a supplied
    // weight or vertex set is reported in the log and then dropped. A lone vertex argument is
    // dropped without a log message.
    default:
      if(weight != null) {
        LOG.info("argument weight will be ignored. Use variation:\"weighted\" to use this arg");
      }
      if(vertices != null) {
        LOG.info("argument vertices will be ignored. Use variation:\"personalized\" to use this arg");
      }
      logInvokation("pagerank", invokingInfo);
      return pagerank(g, e, d, max, norm, rank);
    }

  }

  @Override
  protected <ID> VertexProperty<ID, Double> vertexBetweennessCentrality(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    // Reads from the map returned by the BC descriptor; without a variant key the FULL computation
    // is selected.
    AbstractArguments defaults = BC;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    BetweennessCentralityVariant variant = getFromArguments(params, "variant",
        BetweennessCentralityArguments.BetweennessCentralityVariant.FULL, BetweennessCentralityVariant.class);
    VertexProperty<ID, Double> bc = getFromArguments(params, "betweennessCentrality");
    String propertyName = getFromArguments(params,"betweennessCentralityPropertyName", "");
    // Boxed Integer so that absence can be detected: null means the caller gave no seed count,
    // which the approximate rules below depend on.
    Integer numRandomSeeds = getFromArguments(params, "numRandomSeeds");
    VertexSet<ID> seeds = getFromArguments(params, "seeds");

    validateRequiredArguments("graph", g);

    // APPROXIMATE takes either a random seed count or an explicit seed set, never both. When
    // neither is given the count falls back to BetweennessCentralityArguments.RANDOM_SEEDS, so
    // after this block exactly one of numRandomSeeds and seeds is non-null for this variant.
    if(variant == BetweennessCentralityVariant.APPROXIMATE) {
      if(numRandomSeeds != null && seeds != null) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "numRandomSeeds", "seeds"));
      }
      if(numRandomSeeds == null && seeds == null) {
        numRandomSeeds = BetweennessCentralityArguments.RANDOM_SEEDS;
      }
    }

    // Output is created after the seed checks, so a conflicting seed pair fails before any
    // property is made; the default name is looked up by variant.
    bc = propertyValidation(bc, DOUBLE, g, propertyName, Arguments.BC.getDefaultName(variant), 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("betweennessCentrality", bc.getName())
    );

    // For APPROXIMATE the earlier block guarantees one source: a non-null count selects the
    // random-seed overload, otherwise seeds is non-null and its vertices are used.
    switch(variant) {
    case APPROXIMATE: {
      if(numRandomSeeds != null) {
        invokingInfo.add(wrapUp("numRandomSeeds", numRandomSeeds.toString()));
        logInvokation("betweennessCentrality Approximate", invokingInfo);
        return approximateVertexBetweennessCentrality(g, numRandomSeeds, bc);
      }

      // The positional overload takes an array, so the set is copied into one sized by
      // seeds.size(), in the set's iteration order; for a set of three vertices the loop fills
      // indices 0, 1 and 2.
      @SuppressWarnings("unchecked") PgxVertex<ID>[] vertexArray = new PgxVertex[seeds.size()];
      int i = 0;
      for(PgxVertex vertex : seeds) {
        vertexArray[i] = vertex;
        i++;
      }
      invokingInfo.add(wrapUp("seeds", seeds.getName()));
      logInvokation("betweennessCentrality Approximate", invokingInfo);
      return approximateVertexBetweennessCentralityFromSeeds(g, bc, vertexArray);
    }

    // Seed arguments are only reported and then dropped for the full variant. Because the
    // random-seed default is filled in only for APPROXIMATE, these messages appear only for values
    // the caller actually supplied.
    default:
      if(seeds != null) {
        LOG.info("argument seeds will be ignored. Use variation:\"approximate\" to use this arg");
      }
      if(numRandomSeeds != null) {
        LOG.info("argument numRandomSeeds will be ignored. Use variation:\"approximate\" to use this arg");
      }
      logInvokation("betweennessCentrality Approximate", invokingInfo);
      return vertexBetweennessCentrality(g, bc);
    }

  }

  @Override
  protected <ID> VertexProperty<ID, Double> closenessCentrality(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    // The map itself is checked for null before parsing and is reported as the required argument
    // named map.
    if (params == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("PARAMETER_IS_REQUIRED", "map"));
    }
    AbstractArguments defaults = Arguments.CC;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    // Without a variant key the DEFAULT constant is used, which reaches the unit-length
    // computation through the default branch.
    ClosenessCentralityArguments.ClosenessCentralityVariant variant = getFromArguments(params, "variant",
        ClosenessCentralityArguments.ClosenessCentralityVariant.DEFAULT,
        ClosenessCentralityArguments.ClosenessCentralityVariant.class);
    VertexProperty<ID, Double> cc = getFromArguments(params, "closenessCentrality");
    String propertyName = getFromArguments(params,"closenessCentralityPropertyName", "");
    EdgeProperty<Double> cost = getFromArguments(params, "cost");

    validateRequiredArguments("graph", g);

    // The weighted variant reads edge lengths from cost; without this check cost.getName() below
    // would fail on null.
    if(variant == ClosenessCentralityVariant.WEIGHTED) {
      validateRequiredArguments("cost", cost);
    }

    cc = propertyValidation(cc, DOUBLE, g, propertyName, Arguments.CC.getDefaultName(variant), 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("closenessCentrality", cc.getName())
    );

    // WEIGHTED uses the cost property as edge length; every other variant runs the unit-length
    // overload, and a supplied cost is then logged as ignored.
    switch(variant) {
    case WEIGHTED:
      invokingInfo.add(wrapUp("cost", cost.getName()));
      logInvokation("ClosenessCentrality", invokingInfo);
      return closenessCentralityDoubleLength(g, cost, cc);

    default:
      if(cost != null) {
        LOG.info("argument cost will be ignored. Use variation:\"weighted\" to use this arg");
      }
      logInvokation("ClosenessCentrality", invokingInfo);
      return closenessCentralityUnitLength(g, cc);
    }

  }

  @Override
  protected <ID> Pair<VertexProperty<ID, Double>, VertexProperty<ID, Double>> hits(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = HITS;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    // The iteration limit is read from the key max, not maxIterations as in the other methods, and
    // is boxed so that a missing value can be replaced below.
    Integer max = getFromArguments(params, "max");
    VertexProperty<ID, Double> auth = getFromArguments(params, "authority");
    VertexProperty<ID, Double> hubs = getFromArguments(params, "hubs");
    String propertyAuthName = getFromArguments(params,"authorityPropertyName", "");
    String propertyHubsName = getFromArguments(params,"hubsPropertyName", "");


    validateRequiredArguments("graph", g);

    // The default is applied only when the key is missing; any supplied value, including zero or a
    // negative number, is passed on unchanged.
    if (max == null) {
      max = HitsArguments.MAX_ITERATIONS;
    }

    // Two independent outputs: each is created from its own name or default name, so a caller can
    // supply one property and let the other be created. A property and a name for the same output
    // together are rejected.
    auth = propertyValidation(auth, DOUBLE, g, propertyAuthName,HitsArguments.AUTH_NAME, 0);
    hubs = propertyValidation(hubs, DOUBLE, g, propertyHubsName,HitsArguments.HUBS_NAME, 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("max", max.toString()),
        wrapUp("auth", auth.getName()),
        wrapUp("hubs", hubs.getName())
    );

    logInvokation("hits", invokingInfo);
    return hits(g, max, auth, hubs);
  }

  @Override
  protected <ID> VertexProperty<ID, Double> eigenvectorCentrality(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = Arguments.EIGEN_VECTOR;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    // Every numeric and boolean option has a default, so only the graph is required; the boolean
    // defaults also keep the primitive assignments from unboxing null.
    int max = getFromArguments(params, "maxIterations", EigenvectorCentralityArguments.MAX_ITERATIONS);
    BigDecimal maxDiff = getFromArguments(params, "maxDifference",
        BigDecimal.valueOf(EigenvectorCentralityArguments.MAX_ERROR));
    boolean useL2Norm = getFromArguments(params, "useL2Norm", EigenvectorCentralityArguments.USE_L2_NORM);
    boolean useInEdge = getFromArguments(params, "useInEdge", EigenvectorCentralityArguments.USE_IN_EDGE);
    VertexProperty<ID, Double> ec = getFromArguments(params, "eigenvectorCentrality");
    String propertyName = getFromArguments(params,"eigenvectorCentralityPropertyName", "");

    validateRequiredArguments("graph", g);

    // Eigenvector centrality has no variants here, so one fixed default name serves for the output
    // property.
    ec = propertyValidation(ec, DOUBLE, g, propertyName, EigenvectorCentralityArguments.DEFAULT_NAME, 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("maxIterations", String.valueOf(max)),
        wrapUp("maxDifference", maxDiff.toString()),
        wrapUp("useL2Norm", String.valueOf(useL2Norm)),
        wrapUp("useInEdge", String.valueOf(useInEdge)),
        wrapUp("eigenvenctorCentrality", ec.getName())
    );

    logInvokation("eigenVenctor Centrality", invokingInfo);
    return eigenvectorCentrality(g, max, maxDiff, useL2Norm, useInEdge, ec);
  }

  @Override
  protected <ID> VertexProperty<ID, Integer> degreeCentrality(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = Arguments.DEGREE_CENTRALITY;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    // Direction selects in-degree, out-degree or total degree and defaults to BOTH; the value must
    // spell a Direction constant name, or the invalid-variant error is raised.
    Direction direction = getFromArguments(params, "direction", Direction.BOTH, Direction.class);
    VertexProperty<ID, Integer> dc = getFromArguments(params, "degreeCentrality");
    String propertyName = getFromArguments(params,"degreeCentralityPropertyName", "");

    validateRequiredArguments("graph", g);

    // The output is an INTEGER vertex property whose default name is looked up by direction.
    dc = propertyValidation(dc, INTEGER, g, propertyName, Arguments.DEGREE_CENTRALITY.getDefaultName(direction), 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("degreeCentrality", dc.getName())
    );

    // INCOMING and OUTGOING get the one-sided overloads; BOTH falls to the default branch and runs
    // degreeCentrality.
    switch(direction) {
    case INCOMING:
      logInvokation("inDegree Centrality", invokingInfo);
      return inDegreeCentrality(g, dc);
    case OUTGOING:
      logInvokation("outDegree Centrality", invokingInfo);
      return outDegreeCentrality(g, dc);
    default:
      logInvokation("degree Centrality", invokingInfo);
      return degreeCentrality(g, dc);
    }
  }

  @Override
  protected EdgeProperty<Double> adamicAdarCounting(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = Arguments.ADAMIC_ADAR;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    EdgeProperty<Double> aa = getFromArguments(params, "adamicAdar");
    String propertyName = getFromArguments(params,"adamicAdarPropertyName", "");

    validateRequiredArguments("graph", g);

    // The output is an edge property, so the name handling is done here rather than in
    // propertyValidation, which only creates vertex properties. The rule is the same: a supplied
    // property together with a name is rejected.
    if (aa != null && !propertyName.isEmpty()) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "outName", "edgeProperty"));
    }

    // Without a supplied property, the name falls back to AdamicAdarArguments.DEFAULT_NAME and a
    // DOUBLE edge property with dimension 0 is created on g under the chosen name.
    if (aa == null) {
      if (propertyName.isEmpty()) {
        propertyName = AdamicAdarArguments.DEFAULT_NAME;
      }
      aa = g.createEdgeProperty(PropertyType.DOUBLE, 0, propertyName, false);
    }

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("adamicAdar", aa.getName())
    );

    logInvokation("adamicAdar", invokingInfo);
    return adamicAdarCounting(g, aa);
  }

  @Override
  protected <ID> Partition<ID> communities(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    // A null map is reported as the missing argument named map before parsing.
    if (params == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("PARAMETER_IS_REQUIRED", "map"));
    }
    AbstractArguments defaults = Arguments.COMMUNITIES;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    BigDecimal tau = getFromArguments(params, "tau", BigDecimal.valueOf(CommunitiesArguments.TAU));
    BigDecimal tol = getFromArguments(params, "tol", BigDecimal.valueOf(CommunitiesArguments.TOL));
    int maxIterations = getFromArguments(params, "maxIterations", CommunitiesArguments.MAX_ITERATIONS);
    // Without a variant key conductance minimization runs. tau and tol are read for every variant
    // but only INFOMAP passes them on.
    CommunitiesVariant variant = getFromArguments(params, "variant",
        CommunitiesVariant.CONDUCTANCE_MINIMIZATION,
        CommunitiesArguments.CommunitiesVariant.class);
    VertexProperty<ID, Double> rank = getFromArguments(params, "rank");
    EdgeProperty<Double> weight = getFromArguments(params, "weight");
    VertexProperty<ID, Long> partitionDistribution = getFromArguments(params, "partitionDistribution");
    String propertyName = getFromArguments(params,"communitiesPartitionName", "");

    validateRequiredArguments("graph", g);

    // INFOMAP needs both a rank vertex property and an edge weight, checked in that order. The
    // other variants take neither, and a rank or weight supplied to them is left unused without a
    // log message.
    if (variant == CommunitiesVariant.INFOMAP) {
      validateRequiredArguments("rank", rank);
      validateRequiredArguments("weight", weight);
    }

    // The partition output is a LONG vertex property created with a default name looked up by
    // variant.
    partitionDistribution = propertyValidation(partitionDistribution,
        LONG, g, propertyName, Arguments.COMMUNITIES.getDefaultName(variant), 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("maxIterations", String.valueOf(maxIterations)),
        wrapUp("partitionDistribution", partitionDistribution.getName())
    );

    // LABEL_PROPAGATION and INFOMAP are matched by name; CONDUCTANCE_MINIMIZATION, the default, is
    // reached through the default branch.
    switch(variant) {
    case LABEL_PROPAGATION:
      logInvokation("labelPropagation", invokingInfo);
      return communitiesLabelPropagation(g, maxIterations, partitionDistribution);
    case INFOMAP:
      invokingInfo.add(wrapUp("rank", rank.getName()));
      invokingInfo.add(wrapUp("weight", weight.getName()));
      invokingInfo.add(wrapUp("tau", tau.toString()));
      invokingInfo.add(wrapUp("tol", tol.toString()));
      logInvokation("infomap", invokingInfo);
      return communitiesInfomap(g, rank, weight, tau, tol, maxIterations, partitionDistribution);
    default:
      logInvokation("conductanceMinimization", invokingInfo);
      return communitiesConductanceMinimization(g, maxIterations, partitionDistribution);
    }
  }

  @Override
  protected <ID> Scalar<Double> conductance(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = Arguments.CONDUCTANCE;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    Partition<ID> partition = getFromArguments(params, "partition");
	// partitionIndex is read raw and converted to Long through its text form, so an Integer 3, a
	// Long 3 or the String "3" all become 3L. Text that Long.valueOf cannot parse, such as "3.0",
	// throws NumberFormatException, and a missing value stays null.
	Object value = params.getOrDefault("partitionIndex", null);
	value = value != null ? Long.valueOf(String.valueOf(value)) : value;
    Long partitionIndex = (Long) value;
    Scalar<Double> conductance = getFromArguments(params, "conductance");
    Scalar<Double> minConductance = getFromArguments(params, "minConductance");
    String conductanceName = getFromArguments(params, "conductanceScalarName", "");

    validateRequiredArguments("graph", g);
    validateRequiredArguments("partition", partition);

    // Two modes: with partitionIndex the conductance of that one partition is computed; without it
    // the whole-partition form runs, and that form needs a minConductance scalar. Lacking both is
    // reported as minConductance being required.
    if (partitionIndex == null && minConductance == null) {
      throw new IllegalArgumentException(ErrorMessages
          .getMessage("PARAMETER_IS_REQUIRED_WHEN", "minConductance", "partitionIndex is not a parameter (is null)"));
    }

    // The default scalar name depends on whether an index was given, so the lookup receives
    // partitionIndex, which may be null here.
    conductance = scalarValidation(conductance, DOUBLE, g, conductanceName,
        Arguments.CONDUCTANCE.getDefaultConductanceName(partitionIndex));

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("partition", partition.toString()),
        wrapUp("conductance", conductance.getName())
    );

    // The whole-partition call returns a pair, and only its first element is returned to match
    // this method's Scalar result type.
    if(partitionIndex == null) {
      invokingInfo.add(wrapUp("minConductance", minConductance.getName()));
      logInvokation("partitionConductance", invokingInfo);
      return partitionConductance(g, partition, conductance, minConductance).getFirst();
    }

    // When an index is given it takes precedence; a supplied minConductance is only logged as
    // ignored.
    if(minConductance != null) {
      LOG.info("argument minConductance will be ignored. Do not use partitionIndex if you want to use minConductance");
    }

    invokingInfo.add(wrapUp("partitionIndex", partitionIndex.toString()));
    logInvokation("conductance", invokingInfo);
    return conductance(g, partition, partitionIndex, conductance);
  }

  @Override
  protected <ID> Scalar<Double> partitionModularity(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = Arguments.PARTITION_MODULARITY;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    Partition<ID> partition = getFromArguments(params, "partition");
    Scalar<Double> modularity = getFromArguments(params, "modularity");
    String modularityName = getFromArguments(params, "modularityScalarName", "");

    // Both graph and partition are required; the modularity scalar is created under
    // PartitionModularityArguments.DEFAULT_NAME unless a scalar or a name is supplied.
    validateRequiredArguments("graph", g);
    validateRequiredArguments("partition", partition);

    modularity = scalarValidation(modularity, DOUBLE, g, modularityName, PartitionModularityArguments.DEFAULT_NAME);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("partition", partition.toString()),
        wrapUp("modularity", modularity.getName())
    );

    logInvokation("partitionModularity", invokingInfo);
    return partitionModularity(g, partition, modularity);
  }

  @Override
  protected <ID> Partition<ID> scc(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    // A null map is reported as the missing argument named map before parsing.
    if (params == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("PARAMETER_IS_REQUIRED", "map"));
    }
    AbstractArguments defaults = Arguments.SCC;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    // Without a variant key the DEFAULT constant is used, and the default output name is looked up
    // by that variant.
    SccVariant variant = getFromArguments(params, "variant", SccArguments.SccVariant.DEFAULT, SccVariant.class);
    VertexProperty<ID, Long> partitionDistribution = getFromArguments(params, "partitionDistribution");
    String propertyName = getFromArguments(params,"partitionDistributionName", "");

    validateRequiredArguments("graph", g);

    partitionDistribution = propertyValidation(partitionDistribution,
        LONG, g, propertyName, Arguments.SCC.getDefaultName(variant), 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("partitionDistribution", partitionDistribution.getName())
    );

    switch(variant) {
    case TARJAN:
      logInvokation("tarjan", invokingInfo);
      return sccKosaraju(g, partitionDistribution);
    default:
      logInvokation("kosaraju", invokingInfo);
      return sccKosaraju(g, partitionDistribution);
    }
  }

  @Override
  protected <ID> Partition<ID> wcc(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = Arguments.WCC;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    VertexProperty<ID, Long> partitionDistribution = getFromArguments(params, "partitionDistribution");
    String propertyName = getFromArguments(params,"partitionDistributionName", "");

    validateRequiredArguments("graph", g);

    // WCC has no variants, so one fixed default name is used; the output is a LONG vertex property
    // like the other partition outputs.
    partitionDistribution = propertyValidation(partitionDistribution,
        LONG, g, propertyName, WccArguments.DEFAULT_NAME, 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("partitionDistribution", partitionDistribution.getName())
    );

    logInvokation("wcc", invokingInfo);
    return wcc(g, partitionDistribution);
  }

  @Override
  protected <ID> VertexProperty<ID, Double> salsa(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = SALSA;
    params = defaults.parseArguments(params);

    // The graph must be a BipartiteGraph; a plain graph under the graph key fails with
    // ClassCastException at this assignment.
    BipartiteGraph g = getFromArguments(params, "graph");
    SalsaVariant variant = getFromArguments(params, "variant", SalsaArguments.SalsaVariant.DEFAULT, SalsaVariant.class);
    VertexSet<ID> vertices = getFromArguments(params, "vertices");
    PgxVertex<ID> vertex = getFromArguments(params, "vertex");
    // dampingFactor has no default here, so null records that the caller gave none; the default is
    // filled in only for the personalized variant.
    BigDecimal d = getFromArguments(params, "dampingFactor");
    int maxIterations = getFromArguments(params, "maxIterations", SalsaArguments.MAX_ITERATIONS);
    BigDecimal maxDiff = getFromArguments(params, "maxDifference", BigDecimal.valueOf(SalsaArguments.MAX_DIFF));
    VertexProperty<ID, Double> salsaRank = getFromArguments(params, "salsaRank");
    String propertyName = getFromArguments(params,"salsaRankPropertyName", "");

    validateRequiredArguments("graph", g);

    // Personalized SALSA needs a damping factor, supplied or defaulted, and the same exclusive
    // vertex or vertices rules as personalized PageRank, checked on key presence.
    if(variant == SalsaVariant.PERSONALIZED) {
      if(d == null) {
        d = BigDecimal.valueOf(SalsaArguments.DAMPING_FACTOR);
      }
      if (params.containsKey("vertex") && params.containsKey("vertices")) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "vertex", "vertices"));
      }
      if(params.keySet().contains("vertices")){
        validateRequiredArguments("vertices", vertices);
      } else if(params.keySet().contains("vertex")){
        validateRequiredArguments("vertex", vertex);
      }
      else{
        throw new IllegalArgumentException(ErrorMessages.getMessage("EXCLUSIVE_ARGUMENT_IS_REQUIRED", "vertex", "vertices"));
      }
    }

    salsaRank = propertyValidation(salsaRank, DOUBLE, g, propertyName, Arguments.SALSA.getDefaultName(variant), 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("maxDiff", maxDiff.toString()),
        wrapUp("maxIterations", String.valueOf(maxIterations)),
        wrapUp("salsaRank", salsaRank.getName())
    );

    // Testing vertices != null here agrees with the earlier containsKey check: a present vertices
    // key was required to be non-null, and an absent key yields null, so the single-vertex path is
    // taken exactly when vertex was validated.
    switch(variant) {
    case PERSONALIZED:
      if(vertices != null) {
        invokingInfo.add(wrapUp("vertices", vertices.getName()));
        logInvokation("salsa personalized", invokingInfo);
        return personalizedSalsa(g, vertices, d, maxIterations, maxDiff, salsaRank);
      }
      invokingInfo.add(wrapUp("vertex", vertex.toString()));
      logInvokation("salsa personalized", invokingInfo);
      return personalizedSalsa(g, vertex, d, maxIterations, maxDiff, salsaRank);
    // The plain form takes no damping factor or source, so supplied ones are only logged. d is
    // non-null here only if the caller passed it, because the default is set solely in the
    // personalized branch.
    default:
      if(d != null) {
        LOG.info("argument \"damping factor\" will be ignored. Use variation:\"personalized\" to use this arg");
      }
      if(vertices != null) {
        LOG.info("argument vertices will be ignored. Use variation:\"personalized\" to use this arg");
      }
      if(vertex != null) {
        LOG.info("argument vertex will be ignored. Use variation:\"personalized\" to use this arg");
      }
      logInvokation("salsa", invokingInfo);
      return salsa(g, maxDiff, maxIterations, salsaRank);
    }
  }

  @Override
  protected <ID> Pair<VertexSequence<ID>, VertexSequence<ID>> whomToFollow(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = WTF;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    PgxVertex<ID> vertex = getFromArguments(params, "vertex");
    // Every numeric tuning value has a default, so only graph and vertex are required; the
    // salsa-prefixed keys give separate iteration and tolerance values that are passed alongside
    // the outer ones.
    int topK = getFromArguments(params, "topK", WhomToFollowArguments.TOP_K);
    int sizeCircleOfTrust = getFromArguments(params, "sizeCircleOfTrust", WhomToFollowArguments.SIZE_CIRCLE_OF_TRUST);
    int maxIter = getFromArguments(params, "maxIterations", WhomToFollowArguments.MAX_ITERATIONS);
    BigDecimal tol = getFromArguments(params, "tolerance", BigDecimal.valueOf(WhomToFollowArguments.TOLERANCE));
    BigDecimal dampingFactor = getFromArguments(params, "dampingFactor",
        BigDecimal.valueOf(WhomToFollowArguments.DAMPING_FACTOR));
    int salsaMaxIter = getFromArguments(params, "salsaMaxIterations", WhomToFollowArguments.SALSA_MAX_ITERATIONS);
    BigDecimal salsaTol = getFromArguments(params, "salsaTolerance",
        BigDecimal.valueOf(WhomToFollowArguments.SALSA_TOLERANCE));
    VertexSequence<ID> hubs = getFromArguments(params, "hubs");
    VertexSequence<ID> authorities = getFromArguments(params, "authorities");
    String hubsName = getFromArguments(params,"hubsSequenceName", "");
    String authoritiesName = getFromArguments(params,"authoritiesSequenceName", "");

    validateRequiredArguments("graph", g);
    validateRequiredArguments("vertex", vertex);

    // Both output sequences are created on g when not supplied, each from its own name or default
    // name, and a sequence together with its name is rejected.
    hubs = vertexSequenceValidation(hubs, g, hubsName, WhomToFollowArguments.NAME_HUBS);
    authorities = vertexSequenceValidation(authorities, g, authoritiesName, WhomToFollowArguments.NAME_AUTHORITIES);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("vertex", vertex.toString()),
        wrapUp("topK", String.valueOf(topK)),
        wrapUp("sizeCircleOfTrust", String.valueOf(sizeCircleOfTrust)),
        wrapUp("maxIterations", String.valueOf(maxIter)),
        wrapUp("tolerance", String.valueOf(tol)),
        wrapUp("dampingFactor", String.valueOf(dampingFactor)),
        wrapUp("salsaMaxIterations", String.valueOf(salsaMaxIter)),
        wrapUp("salsaTolerance", String.valueOf(salsaTol)),
        wrapUp("hubs", hubs.getName()),
        wrapUp("authorities", authorities.getName())
    );

    logInvokation("whom to follow", invokingInfo);
    return whomToFollow(g, vertex, topK, sizeCircleOfTrust, maxIter, tol, dampingFactor, salsaMaxIter, salsaTol, hubs, authorities);
  }

  @Override
  protected <ID> MatrixFactorizationModel<ID> matrixFactorizationGradientDescent(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = MATRIX_FACTORIZATION;
    params = defaults.parseArguments(params);

    BipartiteGraph g = getFromArguments(params, "graph");
    EdgeProperty<Double> weight = getFromArguments(params, "weight");
    BigDecimal learningRate = getFromArguments(params, "learningRate",
        BigDecimal.valueOf(MatrixFactorizationArguments.LEARNING_RATE));
    BigDecimal changePerStep = getFromArguments(params, "changePerStep",
        BigDecimal.valueOf(MatrixFactorizationArguments.CHANGE_PER_STEP));
    BigDecimal lambda = getFromArguments(params, "lambda", BigDecimal.valueOf(MatrixFactorizationArguments.LAMBDA));
    int maxStep = getFromArguments(params, "maxStep", MatrixFactorizationArguments.MAX_STEP);
    // -1 marks an absent vector length, so an explicit -1 is treated the same as no value; the
    // real default is filled in below.
    int vectorLength = getFromArguments(params, "vectorLength", -1);
    VertexProperty<ID,PgxVect<Double>> features = getFromArguments(params, "features");
    String featuresName = getFromArguments(params, "featuresModelName", "");

    validateRequiredArguments("graph", g);
    validateRequiredArguments("weight", weight);

    // A supplied features property already has its own size, so giving vectorLength as well is
    // rejected. When features is supplied, vectorLength is still set to the default below, and
    // that value is logged and passed to the positional call.
    if(vectorLength != -1 && features != null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "vectorLength", "features"));
    }

    if(vectorLength == -1) {
      vectorLength = MatrixFactorizationArguments.VECTOR_LENGTH;
    }

    // vectorLength becomes the dimension argument of createVertexProperty when the features
    // property is created, so a vectorLength of 20 gives dimension 20; a supplied features
    // property is returned as given.
    features = propertyValidation(features, DOUBLE, g, featuresName,
        MatrixFactorizationArguments.FEATURES_NAME, vectorLength);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("weight", weight.getName()),
        wrapUp("learningRate", learningRate.toString()),
        wrapUp("changePerStep", changePerStep.toString()),
        wrapUp("lambda", lambda.toString()),
        wrapUp("maxStep", String.valueOf(maxStep)),
        wrapUp("vectorLength", String.valueOf(vectorLength)),
        wrapUp("features", features.getName())
    );

    logInvokation("matrix Factorization", invokingInfo);
    return matrixFactorizationGradientDescent(g, weight, learningRate, changePerStep, lambda, maxStep, vectorLength, features);
  }

  @Override
  protected <ID> AllPaths<ID> fattestPath(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = FATTEST_PATH;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    PgxVertex<ID> root = getFromArguments(params, "root");
    EdgeProperty<Double> capacity = getFromArguments(params, "capacity");
    VertexProperty<ID, Double> distance = getFromArguments(params, "distance");
    VertexProperty<ID, PgxVertex<ID>> parent = getFromArguments(params, "parent");
    VertexProperty<ID, PgxEdge> parentEdge = getFromArguments(params, "parentEdge");
    String distanceName = getFromArguments(params,"distancePropertyName", "");
    String parentName = getFromArguments(params,"parentPropertyName", "");
    String parentEdgeName = getFromArguments(params,"parentEdgePropertyName", "");

    // Graph, root and capacity are required; the distance, parent and parentEdge outputs are each
    // created under a fixed default name when not given.
    validateRequiredArguments("graph", g);
    validateRequiredArguments("root", root);
    validateRequiredArguments("capacity", capacity);

    distance = propertyValidation(distance, DOUBLE, g, distanceName, FattestPathArguments.DISTANCE_NAME, 0);
    // parent is created with type VERTEX and parentEdge with type EDGE, matching the value types
    // declared for them above.
    parent = propertyValidation(parent, VERTEX, g, parentName,FattestPathArguments.PARENT_NAME, 0);
    parentEdge = propertyValidation(parentEdge, EDGE, g, parentEdgeName,FattestPathArguments.PARENT_EDGE_NAME, 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("root", root.toString()),
        wrapUp("capacity", capacity.getName()),
        wrapUp("distance", distance.getName()),
        wrapUp("parent", parent.getName()),
        wrapUp("parentEdge", parentEdge.getName())
    );

    logInvokation("fattest path", invokingInfo);
    return fattestPath(g, root, capacity, distance, parent, parentEdge);
  }

  @Override
  protected <ID> PgxPath<ID> shortestPathDijkstra(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = DIJKSTRA;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    PgxVertex<ID> source = getFromArguments(params, "source");
    PgxVertex<ID> dst = getFromArguments(params, "dst");
    EdgeProperty<Double> cost = getFromArguments(params, "cost");
    // Without a variant key the bidirectional search runs.
    DijkstraVariant variant = getFromArguments(params, "variant", DijkstraArguments.DijkstraVariant.BIDIRECTIONAL, DijkstraVariant.class);
    VertexProperty<ID, PgxVertex<ID>> parent = getFromArguments(params, "parent");
    VertexProperty<ID, PgxEdge> parentEdge = getFromArguments(params, "parentEdge");
    String parentName = getFromArguments(params,"parentPropertyName", "");
    String parentEdgeName = getFromArguments(params,"parentEdgePropertyName", "");
    GraphFilter filterExpr = getFromArguments(params, "filterExpression");

    validateRequiredArguments("graph", g);
    validateRequiredArguments("source", source);
    validateRequiredArguments("dst", dst);
    validateRequiredArguments("cost", cost);

    // The variant picks a DefaultPathNaming whose parentName and parentEdgeName serve as default
    // output names; no distance output is created for Dijkstra here.
    DefaultPathNaming pathNames = Arguments.DIJKSTRA.getDefaultName(variant);

    parent = propertyValidation(parent, VERTEX, g, parentName, pathNames.parentName, 0);
    parentEdge = propertyValidation(parentEdge, EDGE, g, parentEdgeName, pathNames.parentEdgeName, 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("source", source.toString()),
        wrapUp("dst", dst.toString()),
        wrapUp("cost", cost.getName()),
        wrapUp("parent", parent.getName()),
        wrapUp("parentEdge", parentEdge.getName())
    );

    // Four combinations: CLASSICAL or bidirectional, each with or without a filter. A non-null
    // filterExpression switches to the filtered overload of the chosen search and is appended to
    // the log.
    switch(variant) {
    case CLASSICAL:
      if(filterExpr == null) {
        logInvokation("dijkstra", invokingInfo);
        return shortestPathDijkstra(g, source, dst, cost, parent, parentEdge);
      }
      invokingInfo.add(wrapUp("filterExpression", filterExpr.toString()));
      logInvokation("dijkstra filtered", invokingInfo);
      return shortestPathFilteredDijkstra(g, source, dst, cost, filterExpr, parent, parentEdge);
    default:
      if(filterExpr == null) {
        logInvokation("dijkstra bidirectional", invokingInfo);
        return shortestPathDijkstraBidirectional(g, source, dst, cost, parent, parentEdge);
      }
      invokingInfo.add(wrapUp("filterExpression", filterExpr.toString()));
      logInvokation("dijkstra bidirectional filtered", invokingInfo);
      return shortestPathFilteredDijkstraBidirectional(g, source, dst, cost, filterExpr, parent, parentEdge);
    }
  }

  @Override
  protected <ID> AllPaths<ID> shortestPathBellmanFord(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = Arguments.BELLMAN_FORD;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    PgxVertex<ID> source = getFromArguments(params, "source");
    EdgeProperty<Double> cost = getFromArguments(params, "cost");
    // Direction defaults to FORWARD and also selects the default names for distance, parent and
    // parentEdge through DefaultPathNaming.
    TraversalDirection traversalDirection = getFromArguments(params, "traversalDirection", TraversalDirection.FORWARD, TraversalDirection.class);
    VertexProperty<ID, Double> distance = getFromArguments(params, "distance");
    VertexProperty<ID, PgxVertex<ID>> parent = getFromArguments(params, "parent");
    VertexProperty<ID, PgxEdge> parentEdge = getFromArguments(params, "parentEdge");
    String distanceName = getFromArguments(params,"distancePropertyName", "");
    String parentName = getFromArguments(params,"parentPropertyName", "");
    String parentEdgeName = getFromArguments(params,"parentEdgePropertyName", "");

    validateRequiredArguments("graph", g);
    validateRequiredArguments("source", source);
    validateRequiredArguments("cost", cost);

    DefaultPathNaming pathNames = Arguments.BELLMAN_FORD.getDefaultName(traversalDirection);

    distance = propertyValidation(distance, DOUBLE, g, distanceName, pathNames.distance, 0);
    parent = propertyValidation(parent, VERTEX, g, parentName,pathNames.parentName, 0);
    parentEdge = propertyValidation(parentEdge, EDGE, g, parentEdgeName,pathNames.parentEdgeName, 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("source", source.toString()),
        wrapUp("cost", cost.getName()),
        wrapUp("distance", distance.getName()),
        wrapUp("parent", parent.getName()),
        wrapUp("parentEdge", parentEdge.getName())
    );

    // REVERSE runs the reverse overload; FORWARD and any other direction run the forward one.
    switch(traversalDirection) {
    case REVERSE:
      logInvokation("bellman ford reverse", invokingInfo);
      return shortestPathBellmanFordReverse(g, source, cost, distance, parent, parentEdge);
    default:
      logInvokation("bellman ford", invokingInfo);
      return shortestPathBellmanFord(g, source, cost, distance, parent, parentEdge);
    }
  }

  @Override
  protected <ID> AllPaths<ID> shortestPathHopDist(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = Arguments.HOP_DIST;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    PgxVertex<ID> source = getFromArguments(params, "source");
    TraversalDirection traversalDirection = getFromArguments(params, "traversalDirection", TraversalDirection.FORWARD, TraversalDirection.class);
    VertexProperty<ID, Double> distance = getFromArguments(params,"distance");
    VertexProperty<ID, PgxVertex<ID>> parent = getFromArguments(params,"parent");
    VertexProperty<ID, PgxEdge> parentEdge = getFromArguments(params,"parentEdge");
    String distanceName = getFromArguments(params,"distancePropertyName", "");
    String parentName = getFromArguments(params,"parentPropertyName", "");
    String parentEdgeName = getFromArguments(params,"parentEdgePropertyName", "");

    // No cost is read for hop distance, so only graph and source are required.
    validateRequiredArguments("graph", g);
    validateRequiredArguments("source", source);

    DefaultPathNaming pathNames = Arguments.HOP_DIST.getDefaultName(traversalDirection);

    distance = propertyValidation(distance, DOUBLE, g, distanceName, pathNames.distance, 0);
    parent = propertyValidation(parent, VERTEX, g, parentName,pathNames.parentName, 0);
    parentEdge = propertyValidation(parentEdge, EDGE, g, parentEdgeName,pathNames.parentEdgeName, 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("source", source.toString()),
        wrapUp("distance", distance.getName()),
        wrapUp("parent", parent.getName()),
        wrapUp("parentEdge", parentEdge.getName())
    );

    // REVERSE runs the reverse overload; every other direction runs the forward hop-distance
    // search.
    switch(traversalDirection) {
    case REVERSE:
      logInvokation("hop dist reverse", invokingInfo);
      return shortestPathHopDistReverse(g, source, distance, parent, parentEdge);
    default:
      logInvokation("hop dist", invokingInfo);
      return shortestPathHopDist(g, source, distance, parent, parentEdge);
    }
  }

  @Override
  protected <ID> Pair<Scalar<Long>, VertexProperty<ID, Long>> kcore(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = KCORE;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    // minCore and maxCore default to the KcoreArguments bounds and are passed on without being
    // compared with each other here.
    int minCore = getFromArguments(params, "minCore", KcoreArguments.MIN_CORE);
    int maxCore = getFromArguments(params, "maxCore", KcoreArguments.MAX_CORE);
    Scalar<Long> maxKCore = getFromArguments(params, "maxKCore");
    VertexProperty<ID, Long> kcore = getFromArguments(params, "kcore");
    String maxKCoreName = getFromArguments(params,"maxKCoreScalarName", "");
    String kcoreName = getFromArguments(params,"kcorePropertyName", "");

    validateRequiredArguments("graph", g);

    // Two outputs, a LONG vertex property and a LONG scalar, are each created separately from
    // their own name or default name.
    kcore = propertyValidation(kcore, LONG, g, kcoreName, KcoreArguments.KCORE_NAME, 0);
    maxKCore = scalarValidation(maxKCore,LONG, g, maxKCoreName, KcoreArguments.MAX_KCORE_NAME);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("minCore", String.valueOf(minCore)),
        wrapUp("maxCore", String.valueOf(maxCore)),
        wrapUp("maxKCore", maxKCore.getName()),
        wrapUp("kcore", kcore.getName())
    );

    logInvokation("kcore", invokingInfo);
    return kcore(g, minCore, maxCore, maxKCore, kcore);
  }

  @Override
  protected <ID> Pair<Scalar<Integer>, VertexProperty<ID, Integer>> diameter(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = DIAMETER;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    Scalar<Integer> diameter = getFromArguments(params, "diameter");
    VertexProperty<ID, Integer> eccentricity = getFromArguments(params, "eccentricity");
    String diameterName = getFromArguments(params,"diameterScalarName", "");
    String eccentricityName = getFromArguments(params,"eccentricityPropertyName", "");

    validateRequiredArguments("graph", g);

    // The eccentricity property is created before the diameter scalar, both with INTEGER type;
    // each can be supplied or named independently.
    eccentricity = propertyValidation(eccentricity, INTEGER, g, eccentricityName,DiameterArguments.ECCENTRICITY_NAME, 0);
    diameter = scalarValidation(diameter, INTEGER, g, diameterName, DiameterArguments.DIAMETER_NAME);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("diameter", diameter.getName()),
        wrapUp("eccentricity", eccentricity.getName())
    );

    logInvokation("diameter", invokingInfo);
    return diameter(g, diameter, eccentricity);
  }

  @Override
  protected <ID> Pair<Scalar<Integer>, VertexProperty<ID, Integer>> radius(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = RADIUS;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    Scalar<Integer> radius = getFromArguments(params, "radius");
    VertexProperty<ID, Integer> eccentricity = getFromArguments(params, "eccentricity");
    String radiusName = getFromArguments(params,"radiusScalarName", "");
    String eccentricityName = getFromArguments(params,"eccentricityPropertyName", "");

    validateRequiredArguments("graph", g);

    // Same output handling as diameter, with the radius scalar and eccentricity property taking
    // their default names from RadiusArguments.
    eccentricity = propertyValidation(eccentricity, INTEGER, g, eccentricityName, RadiusArguments.ECCENTRICITY_NAME, 0);
    radius = scalarValidation(radius, INTEGER, g, radiusName, RadiusArguments.RADIUS_NAME);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("radius", radius.getName()),
        wrapUp("eccentricity", eccentricity.getName())
    );

    logInvokation("radius", invokingInfo);
    return radius(g, radius, eccentricity);
  }

  @Override
  protected <ID> VertexSet<ID> periphery(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = PERIPHERY;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    VertexSet<ID> periphery = getFromArguments(params, "periphery");
    String peripheryName = getFromArguments(params,"peripherySetName", "");

    validateRequiredArguments("graph", g);

    // The output vertex set is created on g by vertexSetValidation unless supplied; a set together
    // with peripherySetName is rejected.
    periphery = vertexSetValidation(periphery, g, peripheryName, PeripheryArguments.PERIPHERY_NAME);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("periphery", periphery.getName())
    );

    logInvokation("periphery", invokingInfo);
    return periphery(g, periphery);
  }

  @Override
  protected <ID> VertexSet<ID> center(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = CENTER;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    VertexSet<ID> center = getFromArguments(params, "center");
    String centerName = getFromArguments(params,"centerSetName", "");

    validateRequiredArguments("graph", g);

    // The output vertex set is created on g by vertexSetValidation unless supplied; a set together
    // with centerSetName is rejected.
    center = vertexSetValidation(center, g, centerName, CenterArguments.CENTER_NAME);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("center", center.getName())
    );

    logInvokation("center", invokingInfo);
    return center(g, center);
  }

  @Override
  protected <ID> VertexProperty<ID, Double> localClusteringCoefficient(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = LOCAL_CLUSTERING_COEFFICIENT;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    VertexProperty<ID, Double> lcc = getFromArguments(params, "localClusteringCoefficient");
    String lccName = getFromArguments(params,"localClusteringCoefficientPropertyName", "");

    validateRequiredArguments("graph", g);

    // A DOUBLE vertex property with a fixed default name receives the coefficients unless one is
    // supplied.
    lcc = propertyValidation(lcc, DOUBLE, g, lccName, LocalClusteringCoefficientArguments.LCC_NAME, 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("localClusteringCoefficient", lcc.getName())
    );

    logInvokation("localClusteringCoefficient", invokingInfo);
    return localClusteringCoefficient(g, lcc);
  }

  @Override
  protected <ID> PgxPath<ID> findCycle(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = FIND_CYCLE;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    VertexSequence<ID> nodeSeq = getFromArguments(params, "nodeSequence");
    String nodeSeqName = getFromArguments(params,"nodeSequenceName", "");
    EdgeSequence edgeSeq = getFromArguments(params, "edgeSequence");
    String edgeSeqName = getFromArguments(params,"edgeSequenceName", "");
    // vertex is read without the generic cast: a value that is not a PgxVertex, or no value at
    // all, becomes null, so a value of the wrong type selects the search without a start vertex
    // instead of failing.
    Object value = params.getOrDefault("vertex", null);
    PgxVertex vertex = value instanceof PgxVertex ? (PgxVertex) value : null;

    validateRequiredArguments("graph", g);

    nodeSeq = vertexSequenceValidation(nodeSeq, g, nodeSeqName, FindCycleArguments.DEFAULT_NODE_SEQUENCE_NAME);
    // Both the vertex sequence and the edge sequence are created on g when not supplied, each
    // under its own default name.
    edgeSeq = edgeSequenceValidation(edgeSeq, g, edgeSeqName, FindCycleArguments.DEFAULT_EDGE_SEQUENCE_NAME);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("nodeSeq", nodeSeq.getName()),
        wrapUp("edgeSeq", edgeSeq.getName())
    );

    // With a start vertex the overload that takes it runs; otherwise the overload without a vertex
    // runs.
    if(vertex != null) {
      invokingInfo.add(wrapUp("vertex", vertex.toString()));
      logInvokation("findCycle", invokingInfo);
      return findCycle(g,vertex,nodeSeq,edgeSeq);
    }

    logInvokation("findCycle", invokingInfo);
    return findCycle(g,nodeSeq,edgeSeq);
  }

  @Override
  protected <ID> Integer reachability(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = REACHABILITY;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    PgxVertex<ID> source = getFromArguments(params, "source");
    PgxVertex<ID> dest = getFromArguments(params, "dest");
    // maxHops and ignoreEdgeDirection are boxed and have no defaults, so all five arguments are
    // required; the checks run before the toString calls below, which would otherwise fail on
    // null.
    Integer maxHops = getFromArguments(params, "maxHops");
    Boolean ignoreEdgeDirection = getFromArguments(params, "ignoreEdgeDirection");

    validateRequiredArguments("graph", g);
    validateRequiredArguments("source", source);
    validateRequiredArguments("dest", dest);
    validateRequiredArguments("maxHops", maxHops);
    validateRequiredArguments("ignoreEdgeDirection", ignoreEdgeDirection);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("source", source.toString()),
        wrapUp("dest", dest.toString()),
        wrapUp("maxHops", maxHops.toString()),
        wrapUp("ignoreEdgeDirection", ignoreEdgeDirection.toString())
    );

    logInvokation("reachability", invokingInfo);
    return reachability(g, source, dest, maxHops, ignoreEdgeDirection);
  }

  @Override
  protected <ID> VertexProperty<ID, Integer> topologicalSort(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = TOPOLOGICAL_SORT;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    VertexSet<ID> source = getFromArguments(params, "source");
    VertexProperty<ID, Integer> topoOrder = getFromArguments(params, "topoOrder");
    String topoOrderName  = getFromArguments(params,"topoOrderPropertyName", "");
    TopologicalSortVariant variant = getFromArguments(params, "variant",
        TopologicalSortArguments.TopologicalSortVariant.DEFAULT, TopologicalSortVariant.class);

    validateRequiredArguments("graph", g);

    // Only SCHEDULE uses source, so only that variant requires it.
    if(variant == TopologicalSortVariant.SCHEDULE) {
      validateRequiredArguments("source", source);
    }

    topoOrder = propertyValidation(topoOrder, INTEGER, g, topoOrderName,
        Arguments.TOPOLOGICAL_SORT.getDefaultName(variant), 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("topologicalSort", topoOrder.getName())
    );

    switch(variant) {
    case SCHEDULE:
      invokingInfo.add(wrapUp("source", source.getName()));
      logInvokation("topological Schedule", invokingInfo);
      return topologicalSchedule(g, source, topoOrder);
    // The plain sort, reached for DEFAULT, reports a supplied source as ignored.
    default:
      if(source != null) {
        LOG.info("argument source will be ignored. Use variant:\"SCHEDULE\" to use this arg");
      }
      logInvokation("topologicalSort", invokingInfo);
      return topologicalSort(g, topoOrder);
    }
  }

  @Override
  protected PgxMap<Integer, Long> degreeDistribution(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = DEGREE_DISTRIBUTION;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    // Direction is read from the key degree, not direction, and defaults to INCOMING.
    Direction degree = getFromArguments(params, "degree", Direction.INCOMING, Direction.class);
    PgxMap<Integer, Long> distribution = getFromArguments(params, "distribution");
    String distributionName = getFromArguments(params, "distributionMapName", "");

    validateRequiredArguments("graph", g);

    // BOTH is a valid Direction constant, so it passes the enum lookup and is rejected here
    // instead, before any map is created.
    if (degree == Direction.BOTH) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("UNSUPPORTED_DIRECTION", "BOTH", "INCOMING", "OUTGOING"));
    }

    if (distribution != null && !distributionName.isEmpty()) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "distributionMapName", "distribution"));
    }

    // Without a supplied map, an INTEGER-to-LONG map is created on g under the given name or the
    // default name looked up by direction.
    if (distribution == null) {
      if (distributionName.isEmpty()) {
        distributionName = Arguments.DEGREE_DISTRIBUTION.getDefaultName(degree);
      }
      distribution = g.createMap(PropertyType.INTEGER, PropertyType.LONG, distributionName);
    }

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("distribution", distribution.getName())
    );

    // With BOTH excluded above, the default branch handles only INCOMING.
    switch(degree) {
    case OUTGOING:
      logInvokation("outDegree distribution", invokingInfo);
      return outDegreeDistribution(g, distribution);
    default:
      logInvokation("inDegree distribution", invokingInfo);
      return inDegreeDistribution(g, distribution);
    }
  }

  @Override
  protected <ID> Pair<VertexProperty<ID, Integer>, VertexProperty<ID, PgxVertex<ID>>> filteredBfs(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = BFS;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    // initWithInfinity defaults to true and maxDepth to BfsArguments.MAX_DEPTH; graph and root are
    // the only required values.
    boolean initWithInfinity = getFromArguments(params, "initWithInfinity", true);
    PgxVertex<ID> root = getFromArguments(params, "root");
    VertexFilter navigator = getFromArguments(params, "navigator");
    int maxDepth = getFromArguments(params, "maxDepth", BfsArguments.MAX_DEPTH);
    VertexProperty<ID, Integer> distance = getFromArguments(params,"distance");
    VertexProperty<ID, PgxVertex<ID>> parent = getFromArguments(params,"parent");
    String distanceName = getFromArguments(params,"distancePropertyName", "");
    String parentName = getFromArguments(params,"parentPropertyName", "");

    validateRequiredArguments("graph", g);
    validateRequiredArguments("root", root);

    // A missing navigator means VertexFilter.ALL; it is replaced before logging so the log shows
    // the filter actually passed on.
    if (navigator == null) {
      navigator = VertexFilter.ALL;
    }

    // distance is created as an INTEGER vertex property and parent as a VERTEX property, each
    // under the BfsArguments default name unless supplied or named.
    distance = propertyValidation(distance, INTEGER, g, distanceName, BfsArguments.DISTANCE_NAME, 0);
    parent = propertyValidation(parent, VERTEX, g, parentName,BfsArguments.PARENT_NAME, 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("root", root.toString()),
        wrapUp("navigator", navigator.toString()),
        wrapUp("initWithInfinity", String.valueOf(initWithInfinity)),
        wrapUp("maxDepth", String.valueOf(maxDepth)),
        wrapUp("distance", distance.getName()),
        wrapUp("parent", parent.getName())
    );

    logInvokation("filtered bfs", invokingInfo);
    return filteredBfs(g, root, navigator, initWithInfinity, maxDepth, distance, parent);
  }

  @Override
  protected <ID> Pair<VertexProperty<ID, Integer>, VertexProperty<ID, PgxVertex<ID>>> filteredDfs(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    // Parses through the BFS descriptor and uses the BfsArguments defaults and names, so this
    // method accepts the same keys as filteredBfs.
    AbstractArguments defaults = BFS;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    boolean	initWithInfinity = getFromArguments(params, "initWithInfinity", true);
    PgxVertex<ID> root = getFromArguments(params, "root");
    VertexFilter navigator = getFromArguments(params, "navigator");
    int maxDepth = getFromArguments(params, "maxDepth", BfsArguments.MAX_DEPTH);
    VertexProperty<ID, Integer> distance = getFromArguments(params, "distance");
    VertexProperty<ID, PgxVertex<ID>> parent = getFromArguments(params, "parent");
    String distanceName = getFromArguments(params,"distancePropertyName", "");
    String parentName = getFromArguments(params,"parentPropertyName", "");

    validateRequiredArguments("graph", g);
    validateRequiredArguments("root", root);

    if (navigator == null) {
      navigator = VertexFilter.ALL;
    }

    distance = propertyValidation(distance, INTEGER, g, distanceName, BfsArguments.DISTANCE_NAME, 0);
    parent = propertyValidation(parent, VERTEX, g, parentName, BfsArguments.PARENT_NAME, 0);

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("root", root.toString()),
        wrapUp("navigator", navigator.toString()),
        wrapUp("initWithInfinity", String.valueOf(initWithInfinity)),
        wrapUp("maxDepth", String.valueOf(maxDepth)),
        wrapUp("distance", distance.getName()),
        wrapUp("parent", parent.getName())
    );

    logInvokation("filtered DFS", invokingInfo);
    return filteredDfs(g, root, navigator, initWithInfinity,maxDepth, distance, parent);
  }

  @Override
  protected EdgeProperty<Boolean> prim(Map<String, Object> params)
      throws ExecutionException, InterruptedException {
    AbstractArguments defaults = Arguments.PRIM;
    params = defaults.parseArguments(params);

    PgxGraph g = getFromArguments(params, "graph");
    EdgeProperty<Double> weight = getFromArguments(params, "weight");
    EdgeProperty<Boolean> mst = getFromArguments(params, "mst");
    String propertyName = getFromArguments(params,"mstPropertyName", "");

    validateRequiredArguments("graph", g);
    // An edge weight is required; the result is a BOOLEAN edge property.
    validateRequiredArguments("weight", weight);

    // Same property-or-name rule as propertyValidation, applied here by hand because the output is
    // an edge property; a missing name falls back to PrimArguments.MST_NAME.
    if (mst != null && !propertyName.isEmpty()) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "outName", "edgeProperty"));
    }

    if (mst == null) {
      if (propertyName.isEmpty()) {
        propertyName = PrimArguments.MST_NAME;
      }
      mst = g.createEdgeProperty(PropertyType.BOOLEAN, 0, propertyName, false);
    }

    List<String> invokingInfo = createInvokationDescription(
        wrapUp("graph", g.getName()),
        wrapUp("prim", mst.getName())
    );

    logInvokation("prim", invokingInfo);
    return prim(g, weight, mst);
  }

  /*
   *   *******************************************
   *   Private helper functions for creating output objects
   *   *******************************************
   */

  /** Create vertexProperty unless one is given */
  private <ID, R> VertexProperty<ID, R> propertyValidation(VertexProperty<ID, R> property,
      PropertyType propertyType, PgxGraph g, String propertyName, String defaultPropertyName, int dimension ) throws ExecutionException, InterruptedException {
    // useHardName stays true only when the caller named the output; it becomes false when the
    // default name is used, and is passed to createVertexProperty as it stands.
    boolean useHardName = true;
    // A supplied property and a supplied name cannot both be given; this check comes first, so the
    // conflict fails before anything is created.
    if (property != null && !propertyName.isEmpty()) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "outName", "vertexProperty"));
    }
    if(property == null) {
      if (propertyName.isEmpty()) {
        propertyName = defaultPropertyName;
        useHardName = false;
      }
      // dimension is 0 for every call in this class except the matrix-factorization features,
      // which pass vectorLength. A newly created property is registered through
      // addTransientObject, while a caller-supplied property is returned without being registered.
      VertexProperty<ID, R> newProperty = g.createVertexProperty(propertyType, dimension, propertyName, useHardName);
      addTransientObject(newProperty);
      return newProperty;
    }
    return property;
  }

  /** Create scalar unless one is given */
  private <V> Scalar<V> scalarValidation(Scalar<V> scalar, PropertyType propertyType, PgxGraph g,
      String scalarName, String defaultscalarName) throws ExecutionException, InterruptedException {
    // Same rule as propertyValidation: a scalar together with a name is rejected, and a missing
    // name falls back to the default. createScalar takes no hard-name flag.
    if (scalar != null && !scalarName.isEmpty()) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "outName", "scalar"));
    }
    if(scalar == null) {
      if (scalarName.isEmpty()) {
        scalarName = defaultscalarName;
      }
      // Only a scalar created here is registered through addTransientObject; a supplied scalar is
      // returned as is.
      Scalar<V> newScalar = g.createScalar(propertyType, scalarName);
      addTransientObject(newScalar);
      return newScalar;
    }
    return scalar;
  }

  /** Create edgeSequence unless one is given */
  private <ID> EdgeSequence edgeSequenceValidation(EdgeSequence sequence, PgxGraph g, String sequenceName, String defaultsequenceName)
      throws ExecutionException, InterruptedException {
    // A sequence together with a name is rejected; otherwise the given sequence is returned, or a
    // new edge sequence is created under the name or default name and registered through
    // addTransientObject.
    if (sequence != null && !sequenceName.isEmpty()) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "outName", "sequence"));
    }
    if(sequence == null) {
      if (sequenceName.isEmpty()) {
        sequenceName = defaultsequenceName;
      }
      EdgeSequence newSequence = g.createEdgeSequence(sequenceName);
      addTransientObject(newSequence);
      return newSequence;
    }
    return sequence;
  }

  /** Create vertexSequence unless one is given */
  private <ID> VertexSequence<ID> vertexSequenceValidation(VertexSequence<ID> sequence, PgxGraph g, String sequenceName, String defaultsequenceName)
      throws ExecutionException, InterruptedException {
    // Same rules as edgeSequenceValidation, creating a vertex sequence instead.
    if (sequence != null && !sequenceName.isEmpty()) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "outName", "sequence"));
    }
    if(sequence == null) {
      if (sequenceName.isEmpty()) {
        sequenceName = defaultsequenceName;
      }
      VertexSequence<ID> newSequence = g.createVertexSequence(sequenceName);
      addTransientObject(newSequence);
      return newSequence;
    }
    return sequence;
  }

  /** Create vertexSet unless one is given */
  private <ID> VertexSet<ID> vertexSetValidation(VertexSet<ID> set, PgxGraph g, String setName, String defaultsetName)
      throws ExecutionException, InterruptedException {
    // Same rules as the sequence helpers for a vertex set; the conflict message names the
    // arguments name and set.
    if (set != null && !setName.isEmpty()) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_COMBINED", "name", "set"));
    }
    if(set == null) {
      if (setName.isEmpty()) {
        setName = defaultsetName;
      }
      VertexSet<ID> newSet = g.createVertexSet(setName);
      addTransientObject(newSet);
      return newSet;
    }
    return set;
  }
}
