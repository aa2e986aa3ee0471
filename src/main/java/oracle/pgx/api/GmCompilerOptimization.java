package oracle.pgx.api;

/**
 * GmCompiler optimizations which can be disabled/enabled. This enum contains only optimizations
 * which can be disabled/enabled; each constant maps to its compiler flag.
 */
public enum GmCompilerOptimization {

  /**
   * Uses sequential bfs and sequential dfs algorithms for bfs and dfs during do bfs(){}.
   */
  AUTO_TRANSFORM_MS_BFS("-Xauto_transform_batch_bfs"),

  /**
   * Specializes a common neighbor iteration pattern by binary search.
   */
  COMMON_NEIGHBOR_ITERATION("-Xcommon_nbr"),

  /**
   * Uses a pruning strategy on common-neighbor-counts. This optimization only happens when
   * common-neighbor-iteration-optimization is on.
   */
  COMMON_NEIGHBOR_ITERATION_EARLY_PRUNING("-Xearly-pruning"),

  /**
   * A node iterator could be obtained by flipping the iteration direction of an edge iteration.
   * This optimization replaces expensive edge iterators with node iterators if possible.
   */
  EDGE_ITERATOR_TO_NODE_ITERATOR("-Xedge_iter_to_node_iter"),

  /**
   * Eliminates empty If, While, and For-Each constructs.
   */
  ELIMINATE_EMPTY_CODE("-Xeliminate-empty-code"),

  /**
   * Eliminates variables which are not used anymore after this compiler phase.
   */
  ELIMINATE_UNUSED_VARIABLES("-Xeliminate-unused-variables"),

  /**
   * Avoids reordering of arithmetic expressions which could result in long compile time. This may
   * result in running out of memory during GM compilation.
   */
  FIXED_PRINT_ORDER("-Xfixed_print_oder"),

  /**
   * Swap edges in bfs and dfs so the outer statements can see node queues instead of edge nodes.
   */
  FLIP_BFS_EDGES("-Xflip_bfs_edges"),

  /**
   * Flips the iteration edge in foreach iteration which also holds for bfs/dfs iterations.
   */
  FLIP_FOREACH_EDGES("-Xflip_foreach_edges"),

  /**
   * Hoists resources (Collections and RW Properties) out of parallel analytic into first sequential
   * segment.
   */
  HOIST_RESOURCES("-Xhoist-resources"),

  /**
   * Hoists statements out of nested loop.
   */
  HOIST_STATEMENTS("-Xhoist-statements"),

  /**
   * Inline vector operations.
   */
  INLINE_VECTOR_OPERATORS("-Xinline-vector-operations"),

  /**
   * Merges two parallel regions (i.e. loops) into one parallel region.
   */
  MERGE_LOOPS("-Xmerge_loops"),

  /**
   * Merges access to same properties if possible for better cache usage. For example, 'v.A = 10;
   * v.B = v.A + 3;' will be 'v.B = v.A; v.B += 3; v.A =10;'
   */
  MERGE_PROPERTIES("-Xmerge_properties"),

  /**
   * Moves assignments into neighboring foreach statements to reduce trips of iterations.
   */
  MOVE_ASSIGNS("-Xmove_assigns"),

  /**
   * Moves foreach insides into separate functions.
   */
  MOVE_FOREACH("-Xmove_foreach"),

  /**
   * This optimization removes redundant parallel regions and adds parallel loops if necessary. The
   * idea is to replace parallel synchronize/synchronous loops with a single parallel loop and
   * iterate via inBFS within that loop. Thereby a lot of expensive synchronizations can be avoided.
   */
  OPTIMIZE_REDUCTIONS("-Xoptimize_reductions"),

  /**
   * Precompute degree property which is is used in order to compute degree information.
   */
  PRECOMPUTE_DEGREE("-Xmake_degree_property"),

  /**
   * Has no description; the constant stands as named.
   */
  PRIVATIZATION("-Xprivatization"),

  /**
   * Propagates writes on vertex/edge variables.
   */
  PROPAGATE_WRITES("-Xpropagate_writes"),

  /**
   * Removes unused properties.
   */
  REMOVE_UNUSED_PROPERTIES("-Xremove_unused_properties"),

  /**
   * Removes unused scalars.
   */
  REMOVE_UNUSED_SCALARS("-Xremove_unused_scalars"),

  /**
   * Specialize seq iteration over concurrent-map if possible.
   */
  SELECT_MAP_IMPLEMENTATION("-Xselect_map_implementation"),

  /**
   * Add parallel keyword if necessary.
   */
  SELECT_PARALLEL_REGIONS("-Xselect_par_regions"),

  /**
   * Select sequential implementation.
   */
  SELECT_SEQ_IMPLEMENTATION("-Xselect_seq_implementation"),

  /**
   * In order to compile a min/max reduction in parallel the assignment to a min/max must be placed
   * within a synchronized block. This expression is transformed if the min/max reduction appears in
   * a parallel foreach statement.
   */
  SIMPLIFY_MIN_MAX_ASSIGN("-Xsimplify-min-max-assign"),

  /**
   * Optimizes a foreach statement further if it iterates over a specific graph type.
   */
  SPECIALIZE_GRAPH_TYPES("-Xspecialize_graph_types");

  /**
   * The command-line flag passed to the GM compiler for this optimization; the constant names and
   * flag spellings do not always match, so use getFlag rather than deriving a flag from the name.
   */
  private final String flag;

  /**
   * Each constant supplies its flag once; it is fixed for the life of the enum.
   */
  GmCompilerOptimization(String flag) {
    this.flag = flag;
  }

  /**
   * Returns the raw flag string exactly as stored, including its leading "-X".
   */
  public String getFlag() {
    return this.flag;
  }

}
