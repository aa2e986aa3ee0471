/*
 * Each public algorithm method checks its inputs with required, takes each output as given or
 * creates it under a default name and registers it, then calls the matching method of a lazily
 * built BuiltinAlgorithms with the session context and the ids involved, blocking on the returned
 * future. Results come back as the outputs themselves, in a Pair, or wrapped by the graph into a
 * Partition, PgxPath or AllPaths. run dispatches an algorithm name to the abstract map-based
 * methods a subclass implements. destroyAsync destroys only what the analyst created, and the
 * model factories get the session, its core and keystore suppliers.
 */
package oracle.pgx.api;

import static oracle.pgx.api.internal.algorithm.arguments.Arguments.BC;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.BELLMAN_FORD;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.CC;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.COMMUNITIES;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.CONDUCTANCE;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.DEGREE_CENTRALITY;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.DEGREE_DISTRIBUTION;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.DIJKSTRA;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.HOP_DIST;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.PAGERANK;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.SALSA;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.SCC;
import static oracle.pgx.api.internal.algorithm.arguments.Arguments.TOPOLOGICAL_SORT;
import static oracle.pgx.common.types.PropertyType.BOOLEAN;
import static oracle.pgx.common.types.PropertyType.DOUBLE;
import static oracle.pgx.common.types.PropertyType.EDGE;
import static oracle.pgx.common.types.PropertyType.INTEGER;
import static oracle.pgx.common.types.PropertyType.LONG;
import static oracle.pgx.common.types.PropertyType.VERTEX;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.filter.VertexFilter;
import oracle.pgx.api.internal.BuiltinAlgorithms;
import oracle.pgx.api.internal.algorithm.arguments.AdamicAdarArguments;
import oracle.pgx.api.internal.algorithm.arguments.Arguments.TraversalDirection;
import oracle.pgx.api.internal.algorithm.arguments.BetweennessCentralityArguments.BetweennessCentralityVariant;
import oracle.pgx.api.internal.algorithm.arguments.BfsArguments;
import oracle.pgx.api.internal.algorithm.arguments.CenterArguments;
import oracle.pgx.api.internal.algorithm.arguments.ClosenessCentralityArguments.ClosenessCentralityVariant;
import oracle.pgx.api.internal.algorithm.arguments.CommunitiesArguments.CommunitiesVariant;
import oracle.pgx.api.internal.algorithm.arguments.ConductanceArguments.ConductanceVariant;
import oracle.pgx.api.internal.algorithm.arguments.DefaultPathNaming;
import oracle.pgx.api.internal.algorithm.arguments.DiameterArguments;
import oracle.pgx.api.internal.algorithm.arguments.DijkstraArguments.DijkstraVariant;
import oracle.pgx.api.internal.algorithm.arguments.EigenvectorCentralityArguments;
import oracle.pgx.api.internal.algorithm.arguments.FattestPathArguments;
import oracle.pgx.api.internal.algorithm.arguments.FindCycleArguments;
import oracle.pgx.api.internal.algorithm.arguments.HitsArguments;
import oracle.pgx.api.internal.algorithm.arguments.KcoreArguments;
import oracle.pgx.api.internal.algorithm.arguments.LocalClusteringCoefficientArguments;
import oracle.pgx.api.internal.algorithm.arguments.MatrixFactorizationArguments;
import oracle.pgx.api.internal.algorithm.arguments.PagerankArguments.PagerankVariant;
import oracle.pgx.api.internal.algorithm.arguments.PartitionModularityArguments;
import oracle.pgx.api.internal.algorithm.arguments.PeripheryArguments;
import oracle.pgx.api.internal.algorithm.arguments.PrimArguments;
import oracle.pgx.api.internal.algorithm.arguments.RadiusArguments;
import oracle.pgx.api.internal.algorithm.arguments.SalsaArguments.SalsaVariant;
import oracle.pgx.api.internal.algorithm.arguments.SccArguments.SccVariant;
import oracle.pgx.api.internal.algorithm.arguments.TopologicalSortArguments.TopologicalSortVariant;
import oracle.pgx.api.internal.algorithm.arguments.WccArguments;
import oracle.pgx.api.internal.algorithm.arguments.WhomToFollowArguments;
import oracle.pgx.api.mllib.DeepWalkModel;
import oracle.pgx.api.mllib.DeepWalkModelBuilder;
import oracle.pgx.api.mllib.GenericModelLoader;
import oracle.pgx.api.mllib.GenericModelRepositoryBuilder;
import oracle.pgx.api.mllib.Model;
import oracle.pgx.api.mllib.ModelLoader.ModelConstructor;
import oracle.pgx.api.mllib.Pg2vecModel;
import oracle.pgx.api.mllib.Pg2vecModelBuilder;
import oracle.pgx.api.mllib.SupervisedGraphWiseModel;
import oracle.pgx.api.mllib.SupervisedGraphWiseModelBuilder;
import oracle.pgx.api.mllib.UnsupervisedGraphWiseModel;
import oracle.pgx.api.mllib.UnsupervisedGraphWiseModelBuilder;
import oracle.pgx.common.Pair;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.Direction;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.mllib.ModelKind;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the built-in algorithms of a session. Each algorithm takes its inputs and the properties, collections or scalars
 * it writes its results into; an output given as null is created under the default name of the algorithm's arguments
 * class and belongs to this analyst, which destroys it when the analyst is destroyed. {@link #run(String, Map)} runs an
 * algorithm with named arguments, as described in {@link NamedArgumentAnalyst}.
 */
public abstract class Analyst extends Destroyable {

  /**
   * Static and protected, so subclasses share one logger that logs under the Analyst class name
   * whatever the concrete subclass is.
   */
  protected static final Logger LOG = LoggerFactory.getLogger(Analyst.class);

  /**
   * Source of the core, the session context, and the keystore path and password handed to model
   * builders and loaders; it is fixed for the analyst's life.
   */
  private final PgxSession session;
  /**
   * Outputs this analyst created because the caller passed null; guarded by synchronizing on the
   * list itself, a lock separate from the one getBuiltinAlgorithms takes on the analyst.
   */
  private final List<Destroyable> transientObjects = new ArrayList<>();
  /**
   * Null until the first algorithm call; only getBuiltinAlgorithms reads or sets it.
   */
  private BuiltinAlgorithms builtinAlgorithms;

  /**
   * Protected because the class is abstract: a subclass supplies the map-based algorithm methods
   * that run dispatches to.
   */
  protected Analyst(PgxSession session) {
    this.session = session;
  }

  public PgxSession getSession() {
    return session;
  }

  /**
   * Synchronized so that concurrent first calls see one instance; it is built from
   * session.getCore() at that first call and reused afterwards, so every algorithm of this analyst
   * goes through the same object.
   */
  synchronized BuiltinAlgorithms getBuiltinAlgorithms() {
    if (builtinAlgorithms == null) {
      builtinAlgorithms = new BuiltinAlgorithms(session.getCore());
    }
    return builtinAlgorithms;
  }

  /** Registers an object this analyst created, so that destroying the analyst destroys it too. */
  protected <T extends Destroyable> T addTransientObject(T object) {
    // The lock makes the add safe against a concurrent destroyAsync, which copies and clears the
    // list under the same monitor; the object is returned unchanged so the helpers can register it
    // inside an expression.
    synchronized (transientObjects) {
      transientObjects.add(object);
    }
    return object;
  }

  /**
   * Destroys only the objects in transientObjects, not the session or any output the caller
   * supplied. Because the list is cleared under the lock, a second call does not destroy the same
   * object again, and objects registered after the copy wait for the next call.
   */
  @Override
  public PgxFuture<Void> destroyAsync() {
    List<PgxFuture<Void>> destroyed;
    synchronized (transientObjects) {
      // Each destroyAsync is started here while the lock is held; this method does not wait for
      // any of them and hands back the combined future instead.
      destroyed = transientObjects.stream().map(Destroyable::destroyAsync).collect(Collectors.toList());
      transientObjects.clear();
    }
    return PgxFuture.allOf(destroyed);
  }

  /*
   * ---------------------------------------
   * named arguments
   * ---------------------------------------
   */

  /**
   * Runs an algorithm with named arguments.
   *
   * @param algorithm name of the algorithm, e.g. {@code "pagerank"}
   * @param arguments the arguments by name; names may be abbreviated as long as they stay unambiguous
   * @param <T> result type of the algorithm
   * @return the result of the algorithm
   */
  @SuppressWarnings("unchecked")
  public <T> T run(String algorithm, Map<String, Object> arguments) throws ExecutionException, InterruptedException {
    // required turns a null name into an IllegalArgumentException before the switch, which would
    // otherwise throw a NullPointerException on a null string. Algorithm names must match a case
    // exactly, including letter case; there is no abbreviation here. The unchecked cast to T means
    // a caller who expects the wrong result type only fails with a ClassCastException where the
    // value is assigned. There is one abstract method per case, 32 in all.
    switch (required("algorithm", algorithm)) {
      case "pagerank": return (T) pagerank(arguments);
      case "vertexBetweennessCentrality": return (T) vertexBetweennessCentrality(arguments);
      case "closenessCentrality": return (T) closenessCentrality(arguments);
      case "hits": return (T) hits(arguments);
      case "eigenvectorCentrality": return (T) eigenvectorCentrality(arguments);
      case "degreeCentrality": return (T) degreeCentrality(arguments);
      case "adamicAdarCounting": return (T) adamicAdarCounting(arguments);
      case "communities": return (T) communities(arguments);
      case "conductance": return (T) conductance(arguments);
      case "partitionModularity": return (T) partitionModularity(arguments);
      case "scc": return (T) scc(arguments);
      case "wcc": return (T) wcc(arguments);
      case "salsa": return (T) salsa(arguments);
      case "whomToFollow": return (T) whomToFollow(arguments);
      case "matrixFactorizationGradientDescent": return (T) matrixFactorizationGradientDescent(arguments);
      case "fattestPath": return (T) fattestPath(arguments);
      case "shortestPathDijkstra": return (T) shortestPathDijkstra(arguments);
      case "shortestPathBellmanFord": return (T) shortestPathBellmanFord(arguments);
      case "shortestPathHopDist": return (T) shortestPathHopDist(arguments);
      case "kcore": return (T) kcore(arguments);
      case "diameter": return (T) diameter(arguments);
      case "radius": return (T) radius(arguments);
      case "periphery": return (T) periphery(arguments);
      case "center": return (T) center(arguments);
      case "localClusteringCoefficient": return (T) localClusteringCoefficient(arguments);
      case "findCycle": return (T) findCycle(arguments);
      case "reachability": return (T) reachability(arguments);
      case "topologicalSort": return (T) topologicalSort(arguments);
      case "degreeDistribution": return (T) degreeDistribution(arguments);
      case "filteredBfs": return (T) filteredBfs(arguments);
      case "filteredDfs": return (T) filteredDfs(arguments);
      case "prim": return (T) prim(arguments);
      default:
        throw new IllegalArgumentException("unknown algorithm: " + algorithm);
    }
  }

  /**
   * Each map-based variant gets the caller's map unchanged; how it reads names, defaults and
   * variants from it is up to the subclass.
   */
  protected abstract <ID> VertexProperty<ID, Double> pagerank(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> VertexProperty<ID, Double> vertexBetweennessCentrality(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> VertexProperty<ID, Double> closenessCentrality(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> Pair<VertexProperty<ID, Double>, VertexProperty<ID, Double>> hits(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> VertexProperty<ID, Double> eigenvectorCentrality(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> VertexProperty<ID, Integer> degreeCentrality(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  /**
   * No ID type parameter here because the result is an edge property, which is not keyed by vertex
   * id; the same holds for degreeDistribution and prim below.
   */
  protected abstract EdgeProperty<Double> adamicAdarCounting(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> Partition<ID> communities(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> Scalar<Double> conductance(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> Scalar<Double> partitionModularity(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> Partition<ID> scc(Map<String, Object> args) throws ExecutionException, InterruptedException;

  protected abstract <ID> Partition<ID> wcc(Map<String, Object> args) throws ExecutionException, InterruptedException;

  protected abstract <ID> VertexProperty<ID, Double> salsa(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> Pair<VertexSequence<ID>, VertexSequence<ID>> whomToFollow(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> MatrixFactorizationModel<ID> matrixFactorizationGradientDescent(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> AllPaths<ID> fattestPath(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> PgxPath<ID> shortestPathDijkstra(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> AllPaths<ID> shortestPathBellmanFord(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> AllPaths<ID> shortestPathHopDist(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> Pair<Scalar<Long>, VertexProperty<ID, Long>> kcore(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> Pair<Scalar<Integer>, VertexProperty<ID, Integer>> diameter(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> Pair<Scalar<Integer>, VertexProperty<ID, Integer>> radius(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> VertexSet<ID> periphery(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> VertexSet<ID> center(Map<String, Object> args) throws ExecutionException, InterruptedException;

  protected abstract <ID> VertexProperty<ID, Double> localClusteringCoefficient(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> PgxPath<ID> findCycle(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  /**
   * The reachability result is a plain Integer rather than a session object, so the concrete
   * method creates nothing for it.
   */
  protected abstract <ID> Integer reachability(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> VertexProperty<ID, Integer> topologicalSort(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract PgxMap<Integer, Long> degreeDistribution(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  protected abstract <ID> Pair<VertexProperty<ID, Integer>, VertexProperty<ID, PgxVertex<ID>>> filteredBfs(
      Map<String, Object> args) throws ExecutionException, InterruptedException;

  protected abstract <ID> Pair<VertexProperty<ID, Integer>, VertexProperty<ID, PgxVertex<ID>>> filteredDfs(
      Map<String, Object> args) throws ExecutionException, InterruptedException;

  protected abstract EdgeProperty<Boolean> prim(Map<String, Object> args)
      throws ExecutionException, InterruptedException;

  /*
   * ---------------------------------------
   * centrality
   * ---------------------------------------
   */

  public <ID> VertexProperty<ID, Double> pagerank(PgxGraph graph, BigDecimal error, BigDecimal damping,
      int maxIterations, boolean normalize, VertexProperty<ID, Double> rank)
      throws ExecutionException, InterruptedException {
    // All three checks run before any output is created, so a null input leaves nothing
    // registered; maxIterations and normalize are primitives and need no check. The BigDecimal
    // values reach the builtin as doubles via doubleValue, so digits beyond double precision are
    // dropped.
    checkPagerank(graph, error, damping);
    // With rank null, a DOUBLE property named after the default variant is created and registered;
    // with rank given, the builtin writes into it and it keeps its own name. The lambda receives
    // the output property id from intoVertexProperty.
    return intoVertexProperty(graph, rank, DOUBLE, PAGERANK.getDefaultName(PagerankVariant.DEFAULT),
        out -> getBuiltinAlgorithms().pgxBuiltinC1aPagerank(ctx(), graph.getId(), error.doubleValue(),
            damping.doubleValue(), maxIterations, normalize, out));
  }

  public <ID> VertexProperty<ID, Double> pagerankApproximate(PgxGraph graph, BigDecimal error, BigDecimal damping,
      int maxIterations, VertexProperty<ID, Double> rank) throws ExecutionException, InterruptedException {
    // Same checks as pagerank; this variant passes no normalize flag to its builtin and takes the
    // APPROXIMATE default name.
    checkPagerank(graph, error, damping);
    return intoVertexProperty(graph, rank, DOUBLE, PAGERANK.getDefaultName(PagerankVariant.APPROXIMATE),
        out -> getBuiltinAlgorithms().pgxBuiltinC1bPagerankApproximate(ctx(), graph.getId(), error.doubleValue(),
            damping.doubleValue(), maxIterations, out));
  }

  public <ID> VertexProperty<ID, Double> weightedPagerank(PgxGraph graph, BigDecimal error, BigDecimal damping,
      int maxIterations, boolean normalize, EdgeProperty<Double> weight, VertexProperty<ID, Double> rank)
      throws ExecutionException, InterruptedException {
    checkPagerank(graph, error, damping);
    // weight is checked after the shared checks; only its property id is passed, after the
    // normalize flag.
    required("weight", weight);
    return intoVertexProperty(graph, rank, DOUBLE, PAGERANK.getDefaultName(PagerankVariant.WEIGHTED),
        out -> getBuiltinAlgorithms().pgxBuiltinC1cWeightedPagerank(ctx(), graph.getId(), error.doubleValue(),
            damping.doubleValue(), maxIterations, normalize, weight.getPropertyId(), out));
  }

  public <ID> VertexProperty<ID, Double> personalizedPagerank(PgxGraph graph, PgxVertex<ID> vertex,
      BigDecimal error, BigDecimal damping, int maxIterations, boolean normalize, VertexProperty<ID, Double> rank)
      throws ExecutionException, InterruptedException {
    checkPagerank(graph, error, damping);
    // The single start vertex is passed through vertex.serialize(), whereas the set overload below
    // passes the id of a vertex set; both overloads create outputs under the same PERSONALIZED
    // default name.
    required("vertex", vertex);
    return intoVertexProperty(graph, rank, DOUBLE, PAGERANK.getDefaultName(PagerankVariant.PERSONALIZED),
        out -> getBuiltinAlgorithms().pgxBuiltinC1dPersonalizedPagerank(ctx(), graph.getId(), vertex.serialize(),
            error.doubleValue(), damping.doubleValue(), maxIterations, normalize, out));
  }

  public <ID> VertexProperty<ID, Double> personalizedPagerank(PgxGraph graph, VertexSet<ID> vertices,
      BigDecimal error, BigDecimal damping, int maxIterations, boolean normalize, VertexProperty<ID, Double> rank)
      throws ExecutionException, InterruptedException {
    checkPagerank(graph, error, damping);
    required("vertices", vertices);
    // Only the set's id reaches the builtin; the set's members are not read on this side.
    return intoVertexProperty(graph, rank, DOUBLE, PAGERANK.getDefaultName(PagerankVariant.PERSONALIZED),
        out -> getBuiltinAlgorithms().pgxBuiltinC1ePersonalizedPagerankFromSet(ctx(), graph.getId(),
            vertices.getId(), error.doubleValue(), damping.doubleValue(), maxIterations, normalize, out));
  }

  public <ID> VertexProperty<ID, Double> personalizedWeightedPagerank(PgxGraph graph, PgxVertex<ID> vertex,
      BigDecimal error, BigDecimal damping, int maxIterations, boolean normalize, EdgeProperty<Double> weight,
      VertexProperty<ID, Double> rank) throws ExecutionException, InterruptedException {
    checkPagerank(graph, error, damping);
    required("vertex", vertex);
    required("weight", weight);
    return intoVertexProperty(graph, rank, DOUBLE, PAGERANK.getDefaultName(PagerankVariant.PERSONALIZED_WEIGHTED),
        out -> getBuiltinAlgorithms().pgxBuiltinC1fPersonalizedWeightedPagerank(ctx(), graph.getId(),
            vertex.serialize(), error.doubleValue(), damping.doubleValue(), maxIterations, normalize,
            weight.getPropertyId(), out));
  }

  public <ID> VertexProperty<ID, Double> personalizedWeightedPagerank(PgxGraph graph, VertexSet<ID> vertices,
      BigDecimal error, BigDecimal damping, int maxIterations, boolean normalize, EdgeProperty<Double> weight,
      VertexProperty<ID, Double> rank) throws ExecutionException, InterruptedException {
    checkPagerank(graph, error, damping);
    // Mirrors the single-vertex overload above, with the set id in place of the serialized vertex;
    // the two share the PERSONALIZED_WEIGHTED default name.
    required("vertices", vertices);
    required("weight", weight);
    return intoVertexProperty(graph, rank, DOUBLE, PAGERANK.getDefaultName(PagerankVariant.PERSONALIZED_WEIGHTED),
        out -> getBuiltinAlgorithms().pgxBuiltinC1gPersonalizedWeightedPagerankFromSet(ctx(), graph.getId(),
            vertices.getId(), error.doubleValue(), damping.doubleValue(), maxIterations, normalize,
            weight.getPropertyId(), out));
  }

  /**
   * Shared null checks for every pagerank variant; the damping parameter is reported under the
   * name dampingFactor in the error message.
   */
  private static void checkPagerank(PgxGraph graph, BigDecimal error, BigDecimal damping) {
    required("graph", graph);
    required("error", error);
    required("dampingFactor", damping);
  }

  public <ID> VertexProperty<ID, Double> vertexBetweennessCentrality(PgxGraph graph, VertexProperty<ID, Double> bc)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    // The output defaults to a DOUBLE property named for the FULL variant; both approximate
    // variants below use the APPROXIMATE name.
    return intoVertexProperty(graph, bc, DOUBLE, BC.getDefaultName(BetweennessCentralityVariant.FULL),
        out -> getBuiltinAlgorithms().pgxBuiltinC2aVertexBetweennessCentrality(ctx(), graph.getId(), out));
  }

  public <ID> VertexProperty<ID, Double> approximateVertexBetweennessCentrality(PgxGraph graph,
      Integer numRandomSeeds, VertexProperty<ID, Double> bc) throws ExecutionException, InterruptedException {
    required("graph", graph);
    // numRandomSeeds is a boxed Integer, so it is checked for null like an object argument.
    required("numRandomSeeds", numRandomSeeds);
    return intoVertexProperty(graph, bc, DOUBLE, BC.getDefaultName(BetweennessCentralityVariant.APPROXIMATE),
        out -> getBuiltinAlgorithms().pgxBuiltinC2bApproximateVertexBetweennessCentrality(ctx(), graph.getId(),
            numRandomSeeds, out));
  }

  public <ID> VertexProperty<ID, Double> approximateVertexBetweennessCentralityFromSeeds(PgxGraph graph,
      VertexProperty<ID, Double> bc, PgxVertex<ID>[] seeds) throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("seeds", seeds);
    // A fresh vertex set is created for the seeds on each call, with a null default name, and
    // registered as transient, so it lives until this analyst is destroyed; the seeds are copied
    // into it and only its id reaches the builtin.
    VertexSet<ID> seedSet = vertexSet(graph, null, null);
    seedSet.addAll(seeds);
    return intoVertexProperty(graph, bc, DOUBLE, BC.getDefaultName(BetweennessCentralityVariant.APPROXIMATE),
        out -> getBuiltinAlgorithms().pgxBuiltinC2cApproximateVertexBetweennessCentralityFromSeeds(ctx(),
            graph.getId(), seedSet.getId(), out));
  }

  public <ID> VertexProperty<ID, Double> closenessCentralityUnitLength(PgxGraph graph, VertexProperty<ID, Double> cc)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    return intoVertexProperty(graph, cc, DOUBLE, CC.getDefaultName(ClosenessCentralityVariant.DEFAULT),
        out -> getBuiltinAlgorithms().pgxBuiltinC3aClosenessCentralityUnitLength(ctx(), graph.getId(), out));
  }

  public <ID> VertexProperty<ID, Double> closenessCentralityDoubleLength(PgxGraph graph, EdgeProperty<Double> cost,
      VertexProperty<ID, Double> cc) throws ExecutionException, InterruptedException {
    required("graph", graph);
    // cost is required and passed by property id; the unit-length variant above takes no edge
    // property at all.
    required("cost", cost);
    return intoVertexProperty(graph, cc, DOUBLE, CC.getDefaultName(ClosenessCentralityVariant.WEIGHTED),
        out -> getBuiltinAlgorithms().pgxBuiltinC3bClosenessCentralityDoubleLength(ctx(), graph.getId(),
            cost.getPropertyId(), out));
  }

  public <ID> Pair<VertexProperty<ID, Double>, VertexProperty<ID, Double>> hits(PgxGraph graph, Integer max,
      VertexProperty<ID, Double> authorities, VertexProperty<ID, Double> hubs)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("max", max);
    // Two outputs are created one after the other with dimension 0; if creating the hubs property
    // fails, the authorities property already created stays registered and is destroyed with the
    // analyst.
    VertexProperty<ID, Double> auth = vertexProperty(graph, authorities, DOUBLE, 0, HitsArguments.AUTH_NAME);
    VertexProperty<ID, Double> hub = vertexProperty(graph, hubs, DOUBLE, 0, HitsArguments.HUBS_NAME);
    // The builtin fills both properties by id and its future is awaited; the pair holds
    // authorities first and hubs second, matching the parameter order.
    getBuiltinAlgorithms().pgxBuiltinC4Hits(ctx(), graph.getId(), max, auth.getPropertyId(), hub.getPropertyId())
        .get();
    return new Pair<>(auth, hub);
  }

  public <ID> VertexProperty<ID, Double> eigenvectorCentrality(PgxGraph graph, int maxIterations, BigDecimal maxDiff,
      boolean useL2Norm, boolean useInEdge, VertexProperty<ID, Double> ec)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    // maxDiff is reported as maxDifference; maxIterations, useL2Norm and useInEdge are primitives
    // and pass through unchecked.
    required("maxDifference", maxDiff);
    return intoVertexProperty(graph, ec, DOUBLE, EigenvectorCentralityArguments.DEFAULT_NAME,
        out -> getBuiltinAlgorithms().pgxBuiltinC5EigenvectorCentrality(ctx(), graph.getId(), maxIterations,
            maxDiff.doubleValue(), useL2Norm, useInEdge, out));
  }

  public <ID> VertexProperty<ID, Integer> degreeCentrality(PgxGraph graph, VertexProperty<ID, Integer> dc)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    // The three degree variants differ only in builtin and in the Direction used for the default
    // name: BOTH here, INCOMING and OUTGOING below. The output is an INTEGER property.
    return intoVertexProperty(graph, dc, INTEGER, DEGREE_CENTRALITY.getDefaultName(Direction.BOTH),
        out -> getBuiltinAlgorithms().pgxBuiltinC6aDegreeCentrality(ctx(), graph.getId(), out));
  }

  public <ID> VertexProperty<ID, Integer> inDegreeCentrality(PgxGraph graph, VertexProperty<ID, Integer> dc)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    return intoVertexProperty(graph, dc, INTEGER, DEGREE_CENTRALITY.getDefaultName(Direction.INCOMING),
        out -> getBuiltinAlgorithms().pgxBuiltinC6bInDegreeCentrality(ctx(), graph.getId(), out));
  }

  public <ID> VertexProperty<ID, Integer> outDegreeCentrality(PgxGraph graph, VertexProperty<ID, Integer> dc)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    return intoVertexProperty(graph, dc, INTEGER, DEGREE_CENTRALITY.getDefaultName(Direction.OUTGOING),
        out -> getBuiltinAlgorithms().pgxBuiltinC6cOutDegreeCentrality(ctx(), graph.getId(), out));
  }

  /*
   * ---------------------------------------
   * recommendation and bipartite ranking
   * ---------------------------------------
   */

  public <ID> VertexProperty<ID, Double> salsa(BipartiteGraph graph, BigDecimal maxDiff, int maxIterations,
      VertexProperty<ID, Double> salsaRank) throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("maxDifference", maxDiff);
    // Beside the graph id, the builtin gets graph.getIsLeftId() from the BipartiteGraph; maxDiff
    // comes before maxIterations here, while the personalized variants take damping, maxIterations
    // and then maxDiff.
    return intoVertexProperty(graph, salsaRank, DOUBLE, SALSA.getDefaultName(SalsaVariant.DEFAULT),
        out -> getBuiltinAlgorithms().pgxBuiltinR1aSalsa(ctx(), graph.getId(), graph.getIsLeftId(),
            maxDiff.doubleValue(), maxIterations, out));
  }

  public <ID> VertexProperty<ID, Double> personalizedSalsa(BipartiteGraph graph, PgxVertex<ID> vertex,
      BigDecimal damping, int maxIterations, BigDecimal maxDiff, VertexProperty<ID, Double> salsaRank)
      throws ExecutionException, InterruptedException {
    // checkPersonalizedSalsa covers graph, damping and maxDiff; the start vertex is checked
    // separately because the set overload checks vertices instead.
    checkPersonalizedSalsa(graph, damping, maxDiff);
    required("vertex", vertex);
    return intoVertexProperty(graph, salsaRank, DOUBLE, SALSA.getDefaultName(SalsaVariant.PERSONALIZED),
        out -> getBuiltinAlgorithms().pgxBuiltinR1bPersonalizedSalsa(ctx(), graph.getId(), graph.getIsLeftId(),
            vertex.serialize(), damping.doubleValue(), maxIterations, maxDiff.doubleValue(), out));
  }

  public <ID> VertexProperty<ID, Double> personalizedSalsa(BipartiteGraph graph, VertexSet<ID> vertices,
      BigDecimal damping, int maxIterations, BigDecimal maxDiff, VertexProperty<ID, Double> salsaRank)
      throws ExecutionException, InterruptedException {
    checkPersonalizedSalsa(graph, damping, maxDiff);
    required("vertices", vertices);
    return intoVertexProperty(graph, salsaRank, DOUBLE, SALSA.getDefaultName(SalsaVariant.PERSONALIZED),
        out -> getBuiltinAlgorithms().pgxBuiltinR1cPersonalizedSalsaFromSet(ctx(), graph.getId(),
            graph.getIsLeftId(), vertices.getId(), damping.doubleValue(), maxIterations, maxDiff.doubleValue(), out));
  }

  /**
   * Shared by both personalized overloads; like checkPagerank it runs before any output is
   * created.
   */
  private static void checkPersonalizedSalsa(BipartiteGraph graph, BigDecimal damping, BigDecimal maxDiff) {
    required("graph", graph);
    required("dampingFactor", damping);
    required("maxDifference", maxDiff);
  }

  public <ID> MatrixFactorizationModel<ID> matrixFactorizationGradientDescent(BipartiteGraph graph,
      EdgeProperty<Double> weight, BigDecimal learningRate, BigDecimal changePerStep, BigDecimal lambda, int maxStep,
      int vectorLength, VertexProperty<ID, PgxVect<Double>> features) throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("weight", weight);
    required("learningRate", learningRate);
    required("changePerStep", changePerStep);
    required("lambda", lambda);
    // an existing features property brings its own vector length
    VertexProperty<ID, PgxVect<Double>> model =
        vertexProperty(graph, features, DOUBLE, vectorLength, MatrixFactorizationArguments.FEATURES_NAME);
    // The dimension passed is model.getDimension() rather than vectorLength, so the builtin sees
    // the length of the property it writes. For example, vectorLength 10 with no features creates
    // a DOUBLE vector of length 10 per vertex; the future yields the rmse as a double, stored in
    // the returned model together with this analyst, the graph and the features property.
    double rmse = getBuiltinAlgorithms().pgxBuiltinR2aMatrixFactorizationGradientDescent(ctx(), graph.getId(),
        graph.getIsLeftId(), weight.getPropertyId(), learningRate.doubleValue(), changePerStep.doubleValue(),
        lambda.doubleValue(), maxStep, model.getDimension(), model.getPropertyId()).get();
    return new MatrixFactorizationModel<>(this, graph, model, rmse);
  }

  public <ID> Pair<VertexSequence<ID>, VertexSequence<ID>> whomToFollow(PgxGraph graph, PgxVertex<ID> vertex,
      int topK, int sizeCircleOfTrust, int maxIterations, BigDecimal tolerance, BigDecimal damping,
      int salsaMaxIterations, BigDecimal salsaTolerance, VertexSequence<ID> hubs, VertexSequence<ID> authorities)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("vertex", vertex);
    // Only the object arguments are checked; topK, sizeCircleOfTrust and the iteration counts are
    // primitives and pass straight through.
    required("tolerance", tolerance);
    required("dampingFactor", damping);
    required("salsaTolerance", salsaTolerance);
    // Both sequences are created or taken as given before the builtin runs; it fills them by id,
    // and the pair returns hubs first, then authorities.
    VertexSequence<ID> hubSequence = vertexSequence(graph, hubs, WhomToFollowArguments.NAME_HUBS);
    VertexSequence<ID> authSequence = vertexSequence(graph, authorities, WhomToFollowArguments.NAME_AUTHORITIES);
    getBuiltinAlgorithms().pgxBuiltinR3WhomToFollow(ctx(), graph.getId(), vertex.serialize(), topK,
        sizeCircleOfTrust, maxIterations, tolerance.doubleValue(), damping.doubleValue(), salsaMaxIterations,
        salsaTolerance.doubleValue(), hubSequence.getId(), authSequence.getId()).get();
    return new Pair<>(hubSequence, authSequence);
  }

  public EdgeProperty<Double> adamicAdarCounting(PgxGraph graph, EdgeProperty<Double> adamicAdar)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    // The output is an edge property, created with dimension 0 under the AdamicAdarArguments
    // default name when none is given.
    EdgeProperty<Double> out = edgeProperty(graph, adamicAdar, DOUBLE, AdamicAdarArguments.DEFAULT_NAME);
    getBuiltinAlgorithms().pgxBuiltinR4AdamicAdarCounting(ctx(), graph.getId(), out.getPropertyId()).get();
    return out;
  }

  /*
   * ---------------------------------------
   * communities
   * ---------------------------------------
   */

  public <ID> Partition<ID> communitiesConductanceMinimization(PgxGraph graph, int maxIterations,
      VertexProperty<ID, Long> partitionDistribution) throws ExecutionException, InterruptedException {
    required("graph", graph);
    // intoPartition creates or reuses a LONG vertex property, lets the builtin fill it and turns
    // the count it returns into a Partition on the graph.
    return intoPartition(graph, partitionDistribution,
        COMMUNITIES.getDefaultName(CommunitiesVariant.CONDUCTANCE_MINIMIZATION),
        out -> getBuiltinAlgorithms().pgxBuiltinM1aCommunitiesConductanceMinimization(ctx(), graph.getId(),
            maxIterations, out));
  }

  public <ID> Partition<ID> communitiesLabelPropagation(PgxGraph graph, int maxIterations,
      VertexProperty<ID, Long> partitionDistribution) throws ExecutionException, InterruptedException {
    required("graph", graph);
    return intoPartition(graph, partitionDistribution, COMMUNITIES.getDefaultName(CommunitiesVariant.LABEL_PROPAGATION),
        out -> getBuiltinAlgorithms().pgxBuiltinM1bCommunitiesLabelPropagation(ctx(), graph.getId(), maxIterations,
            out));
  }

  public <ID> Partition<ID> communitiesInfomap(PgxGraph graph, VertexProperty<ID, Double> rank,
      EdgeProperty<Double> weight, BigDecimal tau, BigDecimal tol, int maxIterations,
      VertexProperty<ID, Long> partitionDistribution) throws ExecutionException, InterruptedException {
    required("graph", graph);
    // rank and weight are existing inputs passed by property id; tau and tol become doubles
    // through doubleValue. Only the partition property is created when missing.
    required("rank", rank);
    required("weight", weight);
    required("tau", tau);
    required("tol", tol);
    return intoPartition(graph, partitionDistribution, COMMUNITIES.getDefaultName(CommunitiesVariant.INFOMAP),
        out -> getBuiltinAlgorithms().pgxBuiltinM1cCommunitiesInfomap(ctx(), graph.getId(), rank.getPropertyId(),
            weight.getPropertyId(), tau.doubleValue(), tol.doubleValue(), maxIterations, out));
  }

  public <ID> Scalar<Double> conductance(PgxGraph graph, Partition<ID> partition, Long partitionIndex,
      Scalar<Double> conductance) throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("partition", partition);
    required("partitionIndex", partitionIndex);
    // The default scalar name is derived from partitionIndex through getDefaultConductanceName.
    // The builtin is told the scalar's name, not an id, together with the id of the partition's
    // component property and the index.
    Scalar<Double> out = scalar(graph, conductance, DOUBLE, CONDUCTANCE.getDefaultConductanceName(partitionIndex));
    getBuiltinAlgorithms().pgxBuiltinM2aConductance(ctx(), graph.getId(),
        partition.getComponentsProperty().getPropertyId(), partitionIndex, out.getName()).get();
    return out;
  }

  public <ID> Pair<Scalar<Double>, Scalar<Double>> partitionConductance(PgxGraph graph, Partition<ID> partition,
      Scalar<Double> conductance, Scalar<Double> minConductance) throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("partition", partition);
    Scalar<Double> average = scalar(graph, conductance, DOUBLE, CONDUCTANCE.getDefaultName(ConductanceVariant.DEFAULT));
    Scalar<Double> min = scalar(graph, minConductance, DOUBLE, CONDUCTANCE.getDefaultName(ConductanceVariant.MIN));
    // Two scalars, average and minimum, are created or reused; the component count passed is
    // partition.size(), and both results are written by scalar name.
    getBuiltinAlgorithms().pgxBuiltinM2bPartitionConductance(ctx(), graph.getId(),
        partition.getComponentsProperty().getPropertyId(), partition.size(), average.getName(), min.getName()).get();
    return new Pair<>(average, min);
  }

  public <ID> Scalar<Double> partitionModularity(PgxGraph graph, Partition<ID> partition, Scalar<Double> modularity)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("partition", partition);
    Scalar<Double> out = scalar(graph, modularity, DOUBLE, PartitionModularityArguments.DEFAULT_NAME);
    // As in partitionConductance, the builtin receives the component property id and
    // partition.size() as the count, and writes its result into the scalar by name.
    getBuiltinAlgorithms().pgxBuiltinM3PartitionModularity(ctx(), graph.getId(),
        partition.getComponentsProperty().getPropertyId(), partition.size(), out.getName()).get();
    return out;
  }

  /*
   * ---------------------------------------
   * paths and traversals
   * ---------------------------------------
   */

  public <ID> PgxPath<ID> shortestPathDijkstra(PgxGraph graph, PgxVertex<ID> src, PgxVertex<ID> dst,
      EdgeProperty<Double> cost, VertexProperty<ID, PgxVertex<ID>> parent, VertexProperty<ID, PgxEdge> parentEdge)
      throws ExecutionException, InterruptedException {
    // intoPath checks graph, src, dst and cost before it calls the lambda, so a null src surfaces
    // as an IllegalArgumentException rather than a NullPointerException from src.serialize(). The
    // lambda gets the parent and parent-edge property ids.
    return intoPath(graph, src, dst, cost, parent, parentEdge, DIJKSTRA.getDefaultName(DijkstraVariant.CLASSICAL),
        (p, e) -> getBuiltinAlgorithms().pgxBuiltinP1aShortestPathDijkstra(ctx(), graph.getId(), src.serialize(),
            dst.serialize(), cost.getPropertyId(), p, e));
  }

  public <ID> PgxPath<ID> shortestPathDijkstraBidirectional(PgxGraph graph, PgxVertex<ID> src, PgxVertex<ID> dst,
      EdgeProperty<Double> cost, VertexProperty<ID, PgxVertex<ID>> parent, VertexProperty<ID, PgxEdge> parentEdge)
      throws ExecutionException, InterruptedException {
    // Same flow as the classical variant, with the BIDIRECTIONAL default names and builtin.
    return intoPath(graph, src, dst, cost, parent, parentEdge, DIJKSTRA.getDefaultName(DijkstraVariant.BIDIRECTIONAL),
        (p, e) -> getBuiltinAlgorithms().pgxBuiltinP1bShortestPathDijkstraBidirectional(ctx(), graph.getId(),
            src.serialize(), dst.serialize(), cost.getPropertyId(), p, e));
  }

  public <ID> PgxPath<ID> shortestPathFilteredDijkstra(PgxGraph graph, PgxVertex<ID> src, PgxVertex<ID> dst,
      EdgeProperty<Double> cost, GraphFilter filterExpr, VertexProperty<ID, PgxVertex<ID>> parent,
      VertexProperty<ID, PgxEdge> parentEdge) throws ExecutionException, InterruptedException {
    // The filter is checked before intoPath's own checks and is passed to the builtin as the
    // filter object, not an id; both filtered variants reuse the unfiltered variants' default
    // names.
    required("filterExpression", filterExpr);
    return intoPath(graph, src, dst, cost, parent, parentEdge, DIJKSTRA.getDefaultName(DijkstraVariant.CLASSICAL),
        (p, e) -> getBuiltinAlgorithms().pgxBuiltinP1cShortestPathFilteredDijkstra(ctx(), graph.getId(),
            src.serialize(), dst.serialize(), cost.getPropertyId(), filterExpr, p, e));
  }

  public <ID> PgxPath<ID> shortestPathFilteredDijkstraBidirectional(PgxGraph graph, PgxVertex<ID> src,
      PgxVertex<ID> dst, EdgeProperty<Double> cost, GraphFilter filterExpr, VertexProperty<ID, PgxVertex<ID>> parent,
      VertexProperty<ID, PgxEdge> parentEdge) throws ExecutionException, InterruptedException {
    required("filterExpression", filterExpr);
    return intoPath(graph, src, dst, cost, parent, parentEdge, DIJKSTRA.getDefaultName(DijkstraVariant.BIDIRECTIONAL),
        (p, e) -> getBuiltinAlgorithms().pgxBuiltinP1dShortestPathFilteredDijkstraBidirectional(ctx(),
            graph.getId(), src.serialize(), dst.serialize(), cost.getPropertyId(), filterExpr, p, e));
  }

  public <ID> AllPaths<ID> shortestPathBellmanFord(PgxGraph graph, PgxVertex<ID> src, EdgeProperty<Double> cost,
      VertexProperty<ID, Double> distance, VertexProperty<ID, PgxVertex<ID>> parent,
      VertexProperty<ID, PgxEdge> parentEdge) throws ExecutionException, InterruptedException {
    // cost is checked here because intoAllPaths does not check it; the hop-distance variants below
    // pass null for cost instead.
    required("cost", cost);
    return intoAllPaths(graph, src, cost, distance, parent, parentEdge,
        BELLMAN_FORD.getDefaultName(TraversalDirection.FORWARD),
        (d, p, e) -> getBuiltinAlgorithms().pgxBuiltinP2aShortestPathBellmanFord(ctx(), graph.getId(),
            src.serialize(), cost.getPropertyId(), d, p, e));
  }

  public <ID> AllPaths<ID> shortestPathBellmanFordReverse(PgxGraph graph, PgxVertex<ID> src,
      EdgeProperty<Double> cost, VertexProperty<ID, Double> distance, VertexProperty<ID, PgxVertex<ID>> parent,
      VertexProperty<ID, PgxEdge> parentEdge) throws ExecutionException, InterruptedException {
    required("cost", cost);
    return intoAllPaths(graph, src, cost, distance, parent, parentEdge,
        BELLMAN_FORD.getDefaultName(TraversalDirection.REVERSE),
        (d, p, e) -> getBuiltinAlgorithms().pgxBuiltinP2bShortestPathBellmanFordReverse(ctx(), graph.getId(),
            src.serialize(), cost.getPropertyId(), d, p, e));
  }

  public <ID> AllPaths<ID> shortestPathHopDist(PgxGraph graph, PgxVertex<ID> src, VertexProperty<ID, Double> distance,
      VertexProperty<ID, PgxVertex<ID>> parent, VertexProperty<ID, PgxEdge> parentEdge)
      throws ExecutionException, InterruptedException {
    // No edge cost: intoAllPaths receives null for cost and hands that null to
    // createAllPathsAsync. The distance output is still created as a DOUBLE property.
    return intoAllPaths(graph, src, null, distance, parent, parentEdge,
        HOP_DIST.getDefaultName(TraversalDirection.FORWARD),
        (d, p, e) -> getBuiltinAlgorithms().pgxBuiltinP3aShortestPathHopDist(ctx(), graph.getId(), src.serialize(),
            d, p, e));
  }

  public <ID> AllPaths<ID> shortestPathHopDistReverse(PgxGraph graph, PgxVertex<ID> src,
      VertexProperty<ID, Double> distance, VertexProperty<ID, PgxVertex<ID>> parent,
      VertexProperty<ID, PgxEdge> parentEdge) throws ExecutionException, InterruptedException {
    return intoAllPaths(graph, src, null, distance, parent, parentEdge,
        HOP_DIST.getDefaultName(TraversalDirection.REVERSE),
        (d, p, e) -> getBuiltinAlgorithms().pgxBuiltinP3bShortestPathHopDistReverse(ctx(), graph.getId(),
            src.serialize(), d, p, e));
  }

  public <ID> AllPaths<ID> fattestPath(PgxGraph graph, PgxVertex<ID> root, EdgeProperty<Double> capacity,
      VertexProperty<ID, Double> distance, VertexProperty<ID, PgxVertex<ID>> parent,
      VertexProperty<ID, PgxEdge> parentEdge) throws ExecutionException, InterruptedException {
    required("capacity", capacity);
    // fattestPath names its outputs with three FattestPathArguments constants, so it calls the
    // string overload of intoAllPaths directly rather than going through a DefaultPathNaming.
    return intoAllPaths(graph, root, capacity, distance, parent, parentEdge,
        FattestPathArguments.DISTANCE_NAME, FattestPathArguments.PARENT_NAME, FattestPathArguments.PARENT_EDGE_NAME,
        (d, p, e) -> getBuiltinAlgorithms().pgxBuiltinP4FattestPath(ctx(), graph.getId(), root.serialize(),
            capacity.getPropertyId(), d, p, e));
  }

  public <ID> Integer reachability(PgxGraph graph, PgxVertex<ID> source, PgxVertex<ID> dest, Integer maxHops,
      Boolean ignoreEdgeDirection) throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("source", source);
    required("dest", dest);
    required("maxHops", maxHops);
    required("ignoreEdgeDirection", ignoreEdgeDirection);
    // Returns the builtin's Integer result directly: nothing is created, registered or wrapped.
    // The boxed maxHops and ignoreEdgeDirection are checked for null like the object arguments.
    return getBuiltinAlgorithms().pgxBuiltinP5Reachability(ctx(), graph.getId(), source.serialize(),
        dest.serialize(), maxHops, ignoreEdgeDirection).get();
  }

  public <ID> Pair<VertexProperty<ID, Integer>, VertexProperty<ID, PgxVertex<ID>>> filteredBfs(PgxGraph graph,
      PgxVertex<ID> root, VertexFilter navigator, boolean initWithInfinity, int maxDepth,
      VertexProperty<ID, Integer> distance, VertexProperty<ID, PgxVertex<ID>> parent)
      throws ExecutionException, InterruptedException {
    // traverse checks graph, root and navigator and creates the distance and parent outputs;
    // initWithInfinity and maxDepth reach the builtin from this lambda. BFS and DFS share the
    // BfsArguments default names.
    return traverse(graph, root, navigator, maxDepth, distance, parent,
        (d, p) -> getBuiltinAlgorithms().pgxBuiltinP6aFilteredBfs(ctx(), graph.getId(), root.serialize(), navigator,
            initWithInfinity, maxDepth, d, p));
  }

  public <ID> Pair<VertexProperty<ID, Integer>, VertexProperty<ID, PgxVertex<ID>>> filteredDfs(PgxGraph graph,
      PgxVertex<ID> root, VertexFilter navigator, boolean initWithInfinity, int maxDepth,
      VertexProperty<ID, Integer> distance, VertexProperty<ID, PgxVertex<ID>> parent)
      throws ExecutionException, InterruptedException {
    return traverse(graph, root, navigator, maxDepth, distance, parent,
        (d, p) -> getBuiltinAlgorithms().pgxBuiltinP6bFilteredDfs(ctx(), graph.getId(), root.serialize(), navigator,
            initWithInfinity, maxDepth, d, p));
  }

  /*
   * ---------------------------------------
   * structure
   * ---------------------------------------
   */

  public <ID> Partition<ID> wcc(PgxGraph graph, VertexProperty<ID, Long> partitionDistribution)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    // Weak and strong components both go through intoPartition; only the builtin and the default
    // name differ.
    return intoPartition(graph, partitionDistribution, WccArguments.DEFAULT_NAME,
        out -> getBuiltinAlgorithms().pgxBuiltinS1Wcc(ctx(), graph.getId(), out));
  }

  public <ID> Partition<ID> sccKosaraju(PgxGraph graph, VertexProperty<ID, Long> partitionDistribution)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    return intoPartition(graph, partitionDistribution, SCC.getDefaultName(SccVariant.DEFAULT),
        out -> getBuiltinAlgorithms().pgxBuiltinS2SccKosaraju(ctx(), graph.getId(), out));
  }

  public <ID> Pair<Scalar<Long>, VertexProperty<ID, Long>> kcore(PgxGraph graph, int minCore, int maxCore,
      Scalar<Long> maxKCore, VertexProperty<ID, Long> kcore) throws ExecutionException, InterruptedException {
    required("graph", graph);
    // The maximum core goes into a LONG scalar, passed by name, and the per-vertex core numbers
    // into a LONG vertex property, passed by id. minCore and maxCore are primitives and are passed
    // on unchecked.
    Scalar<Long> max = scalar(graph, maxKCore, LONG, KcoreArguments.MAX_KCORE_NAME);
    VertexProperty<ID, Long> cores = vertexProperty(graph, kcore, LONG, 0, KcoreArguments.KCORE_NAME);
    getBuiltinAlgorithms().pgxBuiltinS3Kcore(ctx(), graph.getId(), minCore, maxCore, max.getName(),
        cores.getPropertyId()).get();
    return new Pair<>(max, cores);
  }

  public <ID> Pair<Scalar<Integer>, VertexProperty<ID, Integer>> diameter(PgxGraph graph, Scalar<Integer> diameter,
      VertexProperty<ID, Integer> eccentricity) throws ExecutionException, InterruptedException {
    required("graph", graph);
    // The diameter scalar and the eccentricity property are created separately, each under its
    // DiameterArguments default name; radius below does the same with RadiusArguments names.
    Scalar<Integer> out = scalar(graph, diameter, INTEGER, DiameterArguments.DIAMETER_NAME);
    VertexProperty<ID, Integer> ecc =
        vertexProperty(graph, eccentricity, INTEGER, 0, DiameterArguments.ECCENTRICITY_NAME);
    getBuiltinAlgorithms().pgxBuiltinS4Diameter(ctx(), graph.getId(), out.getName(), ecc.getPropertyId()).get();
    return new Pair<>(out, ecc);
  }

  public <ID> Pair<Scalar<Integer>, VertexProperty<ID, Integer>> radius(PgxGraph graph, Scalar<Integer> radius,
      VertexProperty<ID, Integer> eccentricity) throws ExecutionException, InterruptedException {
    required("graph", graph);
    Scalar<Integer> out = scalar(graph, radius, INTEGER, RadiusArguments.RADIUS_NAME);
    VertexProperty<ID, Integer> ecc = vertexProperty(graph, eccentricity, INTEGER, 0, RadiusArguments.ECCENTRICITY_NAME);
    getBuiltinAlgorithms().pgxBuiltinS5Radius(ctx(), graph.getId(), out.getName(), ecc.getPropertyId()).get();
    return new Pair<>(out, ecc);
  }

  public <ID> VertexSet<ID> periphery(PgxGraph graph, VertexSet<ID> periphery)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    // The result set is created or reused first and filled by the builtin by id; center below
    // works the same way.
    VertexSet<ID> out = vertexSet(graph, periphery, PeripheryArguments.PERIPHERY_NAME);
    getBuiltinAlgorithms().pgxBuiltinS6Periphery(ctx(), graph.getId(), out.getId()).get();
    return out;
  }

  public <ID> VertexSet<ID> center(PgxGraph graph, VertexSet<ID> center)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    VertexSet<ID> out = vertexSet(graph, center, CenterArguments.CENTER_NAME);
    getBuiltinAlgorithms().pgxBuiltinS7Center(ctx(), graph.getId(), out.getId()).get();
    return out;
  }

  public <ID> VertexProperty<ID, Integer> topologicalSort(PgxGraph graph, VertexProperty<ID, Integer> topoOrder)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    // The INTEGER output holds what the builtin writes per vertex; the schedule variant below
    // additionally needs a source vertex set, passed by id.
    return intoVertexProperty(graph, topoOrder, INTEGER, TOPOLOGICAL_SORT.getDefaultName(TopologicalSortVariant.DEFAULT),
        out -> getBuiltinAlgorithms().pgxBuiltinS8aTopologicalSort(ctx(), graph.getId(), out));
  }

  public <ID> VertexProperty<ID, Integer> topologicalSchedule(PgxGraph graph, VertexSet<ID> source,
      VertexProperty<ID, Integer> topoSched) throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("source", source);
    return intoVertexProperty(graph, topoSched, INTEGER,
        TOPOLOGICAL_SORT.getDefaultName(TopologicalSortVariant.SCHEDULE),
        out -> getBuiltinAlgorithms().pgxBuiltinS8bTopologicalSchedule(ctx(), graph.getId(), source.getId(), out));
  }

  public PgxMap<Integer, Long> inDegreeDistribution(PgxGraph graph, PgxMap<Integer, Long> distribution)
      throws ExecutionException, InterruptedException {
    // distributionMap checks graph and supplies an INTEGER to LONG map named for the direction;
    // the builtin gets the map by name and fills it.
    PgxMap<Integer, Long> out = distributionMap(graph, distribution, Direction.INCOMING);
    getBuiltinAlgorithms().pgxBuiltinS9aInDegreeDistribution(ctx(), graph.getId(), out.getName()).get();
    return out;
  }

  public PgxMap<Integer, Long> outDegreeDistribution(PgxGraph graph, PgxMap<Integer, Long> distribution)
      throws ExecutionException, InterruptedException {
    PgxMap<Integer, Long> out = distributionMap(graph, distribution, Direction.OUTGOING);
    getBuiltinAlgorithms().pgxBuiltinS9bOutDegreeDistribution(ctx(), graph.getId(), out.getName()).get();
    return out;
  }

  public <ID> VertexProperty<ID, Double> localClusteringCoefficient(PgxGraph graph, VertexProperty<ID, Double> lcc)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    return intoVertexProperty(graph, lcc, DOUBLE, LocalClusteringCoefficientArguments.LCC_NAME,
        out -> getBuiltinAlgorithms().pgxBuiltinS11LocalClusteringCoefficient(ctx(), graph.getId(), out));
  }

  public <ID> PgxPath<ID> findCycle(PgxGraph graph, VertexSequence<ID> nodeSeq, EdgeSequence edgeSeq)
      throws ExecutionException, InterruptedException {
    // The overload without a start vertex passes only the two sequence ids; intoCycle checks graph
    // and creates missing sequences.
    return intoCycle(graph, nodeSeq, edgeSeq,
        (n, e) -> getBuiltinAlgorithms().pgxBuiltinS12aFindCycle(ctx(), graph.getId(), n, e));
  }

  public <ID> PgxPath<ID> findCycle(PgxGraph graph, PgxVertex<ID> src, VertexSequence<ID> nodeSeq,
      EdgeSequence edgeSeq) throws ExecutionException, InterruptedException {
    // src is checked here, and graph in intoCycle, before the lambda calls src.serialize().
    required("vertex", src);
    return intoCycle(graph, nodeSeq, edgeSeq,
        (n, e) -> getBuiltinAlgorithms().pgxBuiltinS12bFindCycleFromVertex(ctx(), graph.getId(), src.serialize(), n,
            e));
  }

  public EdgeProperty<Boolean> prim(PgxGraph graph, EdgeProperty<Double> weight, EdgeProperty<Boolean> mst)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("weight", weight);
    // The result is a BOOLEAN edge property created under PrimArguments.MST_NAME when mst is null;
    // weight is required and passed by id.
    EdgeProperty<Boolean> out = edgeProperty(graph, mst, BOOLEAN, PrimArguments.MST_NAME);
    getBuiltinAlgorithms().pgxBuiltinS13Prim(ctx(), graph.getId(), weight.getPropertyId(), out.getPropertyId()).get();
    return out;
  }

  /*
   * ---------------------------------------
   * machine learning
   * ---------------------------------------
   */

  public DeepWalkModelBuilder deepWalkModelBuilder() {
    // The keystore path and password are passed as method references, so the builder reads them
    // from the session each time it calls them rather than copying them at this point.
    return new DeepWalkModelBuilder(session, session.getCore(), session::getKeystorePath,
        session::getKeystorePassword);
  }

  public Pg2vecModelBuilder pg2vecModelBuilder() {
    return new Pg2vecModelBuilder(session, session.getCore(), session::getKeystorePath, session::getKeystorePassword);
  }

  public SupervisedGraphWiseModelBuilder supervisedGraphWiseModelBuilder() {
    // The two GraphWise builders also receive PgxGraph::new, a factory they can use to create
    // PgxGraph objects.
    return new SupervisedGraphWiseModelBuilder(session, session.getCore(), session::getKeystorePath,
        session::getKeystorePassword, PgxGraph::new);
  }

  public UnsupervisedGraphWiseModelBuilder unsupervisedGraphWiseModelBuilder() {
    return new UnsupervisedGraphWiseModelBuilder(session, session.getCore(), session::getKeystorePath,
        session::getKeystorePassword, PgxGraph::new);
  }

  /**
   * Creates a loader for a stored model of the given kind; choose the source with {@code file()} or {@code db()}.
   */
  @SuppressWarnings("unchecked")
  public <M extends Model<M>> GenericModelLoader<M> modelLoader(ModelKind kind) {
    // Each case picks a constructor for its model class; the argument orders differ because the
    // two GraphWise constructors take the graph factory and metadata in opposite orders. The cast
    // to ModelConstructor<M> is unchecked, so asking for an M that does not match kind fails only
    // where the loaded model is used.
    ModelConstructor<?> constructor;
    switch (required("kind", kind)) {
      case DEEPWALK:
        constructor = (s, c, path, password, metadata) -> new DeepWalkModel(s, c, path, password, metadata);
        break;
      case PG2VEC:
        constructor = (s, c, path, password, metadata) -> new Pg2vecModel(s, c, path, password, metadata);
        break;
      case SUPERVISED_GRAPHWISE:
        constructor = (s, c, path, password, metadata) ->
            new SupervisedGraphWiseModel(s, c, path, password, PgxGraph::new, metadata);
        break;
      case UNSUPERVISED_GRAPHWISE:
        constructor = (s, c, path, password, metadata) ->
            new UnsupervisedGraphWiseModel(s, c, path, password, metadata, PgxGraph::new);
        break;
      default:
        throw new IllegalArgumentException("unsupported model kind: " + kind);
    }
    // The loader receives the same session, core and keystore suppliers as the builders, plus the
    // kind.
    return new GenericModelLoader<>(session, session.getCore(), session::getKeystorePath,
        session::getKeystorePassword, kind, (ModelConstructor<M>) constructor);
  }

  public GenericModelRepositoryBuilder modelRepository() {
    // Like the builders, the repository builder gets the keystore path and password as suppliers.
    return new GenericModelRepositoryBuilder(session, session.getCore(), session::getKeystorePath,
        session::getKeystorePassword);
  }

  /*
   * ---------------------------------------
   * helpers: check inputs, create missing outputs, run and wrap
   * ---------------------------------------
   */

  private SessionContext ctx() {
    // Fetched from the session on every call rather than cached, so each builtin call uses the
    // context the session has at that moment.
    return session.getSessionContext();
  }

  /**
   * Returns its argument so checks can sit inside expressions, such as the switch headers in run
   * and modelLoader; the message comes from ErrorMessages under PARAMETER_IS_REQUIRED with the
   * given name.
   */
  private static <T> T required(String name, T value) {
    if (value == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("PARAMETER_IS_REQUIRED", name));
    }
    return value;
  }

  private <ID, V> VertexProperty<ID, V> vertexProperty(PgxGraph graph, VertexProperty<ID, V> given,
      PropertyType type, int dimension, String defaultName) throws ExecutionException, InterruptedException {
    // A given property is returned as is, so type, dimension and defaultName are ignored for it.
    // Otherwise the property is created with these values, the call blocks on get(), and the
    // result is registered so that destroying the analyst destroys it.
    return given != null ? given
        : addTransientObject(graph.<ID, V>createVertexPropertyAsync(type, dimension, defaultName, false).get());
  }

  private <V> EdgeProperty<V> edgeProperty(PgxGraph graph, EdgeProperty<V> given, PropertyType type,
      String defaultName) throws ExecutionException, InterruptedException {
    // Edge outputs are created with a fixed dimension of 0, unlike vertexProperty, which takes the
    // dimension from its caller.
    return given != null ? given
        : addTransientObject(graph.<V>createEdgePropertyAsync(type, 0, defaultName, false).get());
  }

  private <V> Scalar<V> scalar(PgxGraph graph, Scalar<V> given, PropertyType type, String defaultName)
      throws ExecutionException, InterruptedException {
    // Scalars carry no dimension; a given scalar is returned unchanged.
    return given != null ? given : addTransientObject(graph.<V>createScalarAsync(type, defaultName).get());
  }

  private <ID> VertexSet<ID> vertexSet(PgxGraph graph, VertexSet<ID> given, String defaultName)
      throws ExecutionException, InterruptedException {
    // Same pattern for vertex sets here and vertex sequences below: the given object wins,
    // otherwise one is created, awaited and registered.
    return given != null ? given : addTransientObject(graph.<ID>createVertexSetAsync(defaultName).get());
  }

  private <ID> VertexSequence<ID> vertexSequence(PgxGraph graph, VertexSequence<ID> given, String defaultName)
      throws ExecutionException, InterruptedException {
    return given != null ? given : addTransientObject(graph.<ID>createVertexSequenceAsync(defaultName).get());
  }

  private PgxMap<Integer, Long> distributionMap(PgxGraph graph, PgxMap<Integer, Long> given, Direction direction)
      throws ExecutionException, InterruptedException {
    // Checks graph here because the two degree distribution methods call this helper without
    // checking it first; the default map name depends on direction.
    required("graph", graph);
    return given != null ? given : addTransientObject(graph.<Integer, Long>createMapAsync(INTEGER, LONG,
        DEGREE_DISTRIBUTION.getDefaultName(direction)).get());
  }

  /** Runs a built-in that fills one vertex property, created if not given. */
  private <ID, V> VertexProperty<ID, V> intoVertexProperty(PgxGraph graph, VertexProperty<ID, V> given,
      PropertyType type, String defaultName, Function<PgxId, PgxFuture<?>> builtin)
      throws ExecutionException, InterruptedException {
    // Outputs here have dimension 0. The builtin's own result is ignored; get() only waits and
    // rethrows a failure as ExecutionException, after the output has already been created and
    // registered.
    VertexProperty<ID, V> out = vertexProperty(graph, given, type, 0, defaultName);
    builtin.apply(out.getPropertyId()).get();
    return out;
  }

  /** Runs a built-in that fills a component index per vertex and reports the number of components. */
  private <ID> Partition<ID> intoPartition(PgxGraph graph, VertexProperty<ID, Long> given, String defaultName,
      Function<PgxId, PgxFuture<Long>> builtin) throws ExecutionException, InterruptedException {
    // The builtin's future yields the number of components; for example a count of 3 with the
    // filled property gives createComponentsAsync(out, 3), and that Partition is returned after
    // awaiting it.
    VertexProperty<ID, Long> out = vertexProperty(graph, given, LONG, 0, defaultName);
    long numComponents = builtin.apply(out.getPropertyId()).get();
    return graph.createComponentsAsync(out, numComponents).get();
  }

  private <ID> PgxPath<ID> intoPath(PgxGraph graph, PgxVertex<ID> src, PgxVertex<ID> dst, EdgeProperty<Double> cost,
      VertexProperty<ID, PgxVertex<ID>> parent, VertexProperty<ID, PgxEdge> parentEdge, DefaultPathNaming names,
      BiFunction<PgxId, PgxId, PgxFuture<?>> builtin) throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("src", src);
    required("dst", dst);
    required("cost", cost);
    // Parent vertices and parent edges are VERTEX and EDGE properties named by the
    // DefaultPathNaming; after the builtin fills them, createPathAsync uses them with src, dst and
    // cost to build the path.
    VertexProperty<ID, PgxVertex<ID>> parents = vertexProperty(graph, parent, VERTEX, 0, names.parentName);
    VertexProperty<ID, PgxEdge> parentEdges = vertexProperty(graph, parentEdge, EDGE, 0, names.parentEdgeName);
    builtin.apply(parents.getPropertyId(), parentEdges.getPropertyId()).get();
    return graph.createPathAsync(src, dst, cost, parents, parentEdges).get();
  }

  private <ID> AllPaths<ID> intoAllPaths(PgxGraph graph, PgxVertex<ID> src, EdgeProperty<Double> cost,
      VertexProperty<ID, Double> distance, VertexProperty<ID, PgxVertex<ID>> parent,
      VertexProperty<ID, PgxEdge> parentEdge, DefaultPathNaming names, PathBuiltin builtin)
      throws ExecutionException, InterruptedException {
    // Unpacks the DefaultPathNaming fields distance, parentName and parentEdgeName into the string
    // overload below.
    return intoAllPaths(graph, src, cost, distance, parent, parentEdge, names.distance, names.parentName,
        names.parentEdgeName, builtin);
  }

  private <ID> AllPaths<ID> intoAllPaths(PgxGraph graph, PgxVertex<ID> src, EdgeProperty<Double> cost,
      VertexProperty<ID, Double> distance, VertexProperty<ID, PgxVertex<ID>> parent,
      VertexProperty<ID, PgxEdge> parentEdge, String distanceName, String parentName, String parentEdgeName,
      PathBuiltin builtin) throws ExecutionException, InterruptedException {
    // Only graph and source are checked here; cost may be null, as the hop-distance variants pass
    // it, and is handed to createAllPathsAsync as is.
    required("graph", graph);
    required("source", src);
    // The three outputs are created in the order distance, parent, parent edge; if a later
    // creation fails, the earlier ones stay registered for destruction with the analyst.
    VertexProperty<ID, Double> distances = vertexProperty(graph, distance, DOUBLE, 0, distanceName);
    VertexProperty<ID, PgxVertex<ID>> parents = vertexProperty(graph, parent, VERTEX, 0, parentName);
    VertexProperty<ID, PgxEdge> parentEdges = vertexProperty(graph, parentEdge, EDGE, 0, parentEdgeName);
    builtin.run(distances.getPropertyId(), parents.getPropertyId(), parentEdges.getPropertyId()).get();
    return graph.createAllPathsAsync(src, cost, distances, parents, parentEdges).get();
  }

  /**
   * A three-argument callback, since java.util.function has no three-argument function type; the
   * ids are distance, parent and parent edge in that order.
   */
  private interface PathBuiltin {
    PgxFuture<?> run(PgxId distance, PgxId parent, PgxId parentEdge);
  }

  private <ID> Pair<VertexProperty<ID, Integer>, VertexProperty<ID, PgxVertex<ID>>> traverse(PgxGraph graph,
      PgxVertex<ID> root, VertexFilter navigator, int maxDepth, VertexProperty<ID, Integer> distance,
      VertexProperty<ID, PgxVertex<ID>> parent, BiFunction<PgxId, PgxId, PgxFuture<?>> builtin)
      throws ExecutionException, InterruptedException {
    required("graph", graph);
    required("root", root);
    required("navigator", navigator);
    // Distances are INTEGER here, unlike the DOUBLE distances of intoAllPaths, and parents are
    // VERTEX; both BFS and DFS use the BfsArguments names.
    VertexProperty<ID, Integer> distances = vertexProperty(graph, distance, INTEGER, 0, BfsArguments.DISTANCE_NAME);
    VertexProperty<ID, PgxVertex<ID>> parents = vertexProperty(graph, parent, VERTEX, 0, BfsArguments.PARENT_NAME);
    builtin.apply(distances.getPropertyId(), parents.getPropertyId()).get();
    return new Pair<>(distances, parents);
  }

  private <ID> PgxPath<ID> intoCycle(PgxGraph graph, VertexSequence<ID> nodeSeq, EdgeSequence edgeSeq,
      BiFunction<PgxId, PgxId, PgxFuture<?>> builtin) throws ExecutionException, InterruptedException {
    required("graph", graph);
    VertexSequence<ID> nodes = vertexSequence(graph, nodeSeq, FindCycleArguments.DEFAULT_NODE_SEQUENCE_NAME);
    // There is no helper for edge sequences, so the same given-or-create-and-register step is
    // written inline.
    EdgeSequence edges = edgeSeq != null ? edgeSeq
        : addTransientObject(graph.createEdgeSequenceAsync(FindCycleArguments.DEFAULT_EDGE_SEQUENCE_NAME).get());
    builtin.apply(nodes.getId(), edges.getId()).get();
    // The path is built from the filled vertex and edge sequences rather than from parent
    // properties as in intoPath.
    return graph.createPathAsync(nodes, edges).get();
  }
}
