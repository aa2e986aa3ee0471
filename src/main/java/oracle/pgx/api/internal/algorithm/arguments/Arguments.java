/*
 * Holds one shared argument descriptor per algorithm as static constants, built when this class is
 * first initialized. Each constructor runs the AbstractArguments constructor, which calls
 * getAvailableArgs and builds the known-name set and its abbreviation matcher once. Callers then
 * reuse these instances to parse argument maps and to look up default output names. The nested
 * TraversalDirection enum selects between forward and reverse default names in the path
 * algorithms.
 */
package oracle.pgx.api.internal.algorithm.arguments;

/**
 * Bookkeeping for all the supported arguments per algorithm.
 */
public final class Arguments {

  /**
   * Read by BellmanFordArguments and HopDistArguments, where REVERSE picks the reverse output
   * names and FORWARD picks the forward ones.
   */
  public enum TraversalDirection {
    FORWARD,
    REVERSE
  }

  /**
   * Constants are created in declaration order during class initialization. Because
   * getAvailableArgs runs inside the superclass constructor, every subclass must return its list
   * without reading its own instance fields.
   */
  public static final AdamicAdarArguments ADAMIC_ADAR = new AdamicAdarArguments();
  public static final BellmanFordArguments BELLMAN_FORD = new BellmanFordArguments();
  public static final BetweennessCentralityArguments BC = new BetweennessCentralityArguments();
  public static final BfsArguments BFS = new BfsArguments();
  public static final CenterArguments CENTER = new CenterArguments();
  public static final ClosenessCentralityArguments CC = new ClosenessCentralityArguments();
  public static final CommunitiesArguments COMMUNITIES = new CommunitiesArguments();
  public static final ConductanceArguments CONDUCTANCE = new ConductanceArguments();
  public static final DegreeCentralityArguments DEGREE_CENTRALITY = new DegreeCentralityArguments();
  public static final DegreeDistributionArguments DEGREE_DISTRIBUTION =
      new DegreeDistributionArguments();
  public static final DiameterArguments DIAMETER = new DiameterArguments();
  public static final DijkstraArguments DIJKSTRA = new DijkstraArguments();
  public static final EigenvectorCentralityArguments EIGEN_VECTOR =
      new EigenvectorCentralityArguments();
  public static final FattestPathArguments FATTEST_PATH = new FattestPathArguments();
  public static final FindCycleArguments FIND_CYCLE = new FindCycleArguments();
  public static final HitsArguments HITS = new HitsArguments();
  public static final HopDistArguments HOP_DIST = new HopDistArguments();
  public static final KcoreArguments KCORE = new KcoreArguments();
  public static final LocalClusteringCoefficientArguments LOCAL_CLUSTERING_COEFFICIENT =
      new LocalClusteringCoefficientArguments();
  public static final MatrixFactorizationArguments MATRIX_FACTORIZATION =
      new MatrixFactorizationArguments();

  public static final PagerankArguments PAGERANK = new PagerankArguments();
  public static final PartitionModularityArguments PARTITION_MODULARITY =
      new PartitionModularityArguments();
  public static final PeripheryArguments PERIPHERY = new PeripheryArguments();
  public static final PrimArguments PRIM = new PrimArguments();
  public static final RadiusArguments RADIUS = new RadiusArguments();
  public static final ReachabilityArguments REACHABILITY = new ReachabilityArguments();
  public static final SalsaArguments SALSA = new SalsaArguments();
  public static final SccArguments SCC = new SccArguments();
  public static final TopologicalSortArguments TOPOLOGICAL_SORT = new TopologicalSortArguments();
  public static final WccArguments WCC = new WccArguments();
  public static final WhomToFollowArguments WTF = new WhomToFollowArguments();

}
