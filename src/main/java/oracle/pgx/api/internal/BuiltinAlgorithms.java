/*
 * Typed wrappers that turn each built-in algorithm call into an engine request. Every public
 * method builds an array of Argument values with the statically imported factories. It hands that
 * array, with its id, a result class and the shared ANALYSIS characteristics, to the inherited
 * runAnalysis. Methods with no value result go through run and return PgxFuture<Void>. Those that
 * produce a value call runAnalysis directly with Long, Double, Integer or Boolean. No method
 * checks its arguments; each passes them on as given.
 */
package oracle.pgx.api.internal;

import static oracle.pgx.api.internal.Argument.createBooleanInArg;
import static oracle.pgx.api.internal.Argument.createCollectionArg;
import static oracle.pgx.api.internal.Argument.createDoubleInArg;
import static oracle.pgx.api.internal.Argument.createDoubleOutArg;
import static oracle.pgx.api.internal.Argument.createEdgePropertyArg;
import static oracle.pgx.api.internal.Argument.createGenericFilterArg;
import static oracle.pgx.api.internal.Argument.createGraphArg;
import static oracle.pgx.api.internal.Argument.createIntInArg;
import static oracle.pgx.api.internal.Argument.createIntOutArg;
import static oracle.pgx.api.internal.Argument.createLongInArg;
import static oracle.pgx.api.internal.Argument.createLongOutArg;
import static oracle.pgx.api.internal.Argument.createMapArg;
import static oracle.pgx.api.internal.Argument.createNodeIdInArg;
import static oracle.pgx.api.internal.Argument.createNodePropertyArg;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.internal.characteristic.CharacteristicPreset;
import oracle.pgx.api.internal.characteristic.WorkloadCharacteristic;
import oracle.pgx.common.PgxId;

/**
 * The built-in algorithms the engine runs by id. Each method sends its own name as the id, with the graph first, then
 * the inputs and the outputs in the order of its parameters: graphs, properties and collections by id, maps and output
 * scalars by name, vertices in serialized form, plain values as they are. The id is a letter for the family
 * (C centrality, R recommendation and bipartite ranking, M communities, P paths and traversals, S structure), a number
 * for the algorithm and a letter for its variant.
 */
public class BuiltinAlgorithms extends AbstractBuiltinAlgorithms {

    /**
     * One characteristics array, fetched once when the class loads and passed unchanged to every
     * runAnalysis call made here.
     */
    private static final WorkloadCharacteristic[] ANALYSIS = CharacteristicPreset.ANALYSIS.getCharacteristics();

    /**
     * Hands the analysis API to the superclass, whose runAnalysis every method here relies on.
     */
    public BuiltinAlgorithms(CoreAnalysisApi coreAnalysisApi) {
        super(coreAnalysisApi);
    }

    /**
     * Varargs helper for the value-returning methods. runAnalysis takes the argument array before
     * the result class and characteristics, and varargs can only come last, so the array has to be
     * built first.
     */
    private static Argument[] args(Argument... arguments) {
        return arguments;
    }

    /**
     * Shared path for algorithms whose future carries no value; their results go into the
     * properties, collections or named scalars they were given.
     */
    private PgxFuture<Void> run(SessionContext ctx, String id, Argument... arguments) {
        return runAnalysis(ctx, id, arguments, Void.class, ANALYSIS);
    }

    // ----- centrality -----

    public PgxFuture<Void> pgxBuiltinC1aPagerank(SessionContext ctx, PgxId graph, double error, double damping,
            int maxIterations, boolean normalize, PgxId rank) {
        // error and damping are both doubles, so swapping them still compiles. rank is passed
        // last, after the normalize flag, giving five arguments after the graph.
        return run(ctx, "pgxBuiltinC1aPagerank", createGraphArg(graph), createDoubleInArg(error),
                createDoubleInArg(damping), createIntInArg(maxIterations), createBooleanInArg(normalize),
                createNodePropertyArg(rank));
    }

    public PgxFuture<Void> pgxBuiltinC1bPagerankApproximate(SessionContext ctx, PgxId graph, double error,
            double damping, int maxIterations, PgxId rank) {
        // Same list as C1a without normalize, so only four arguments follow the graph: error,
        // damping, maxIterations, rank.
        return run(ctx, "pgxBuiltinC1bPagerankApproximate", createGraphArg(graph), createDoubleInArg(error),
                createDoubleInArg(damping), createIntInArg(maxIterations), createNodePropertyArg(rank));
    }

    public PgxFuture<Void> pgxBuiltinC1cWeightedPagerank(SessionContext ctx, PgxId graph, double error, double damping,
            int maxIterations, boolean normalize, PgxId weight, PgxId rank) {
        // weight goes as an edge property between normalize and rank. weight and rank are both
        // PgxId, so only this list keeps them apart.
        return run(ctx, "pgxBuiltinC1cWeightedPagerank", createGraphArg(graph), createDoubleInArg(error),
                createDoubleInArg(damping), createIntInArg(maxIterations), createBooleanInArg(normalize),
                createEdgePropertyArg(weight), createNodePropertyArg(rank));
    }

    public PgxFuture<Void> pgxBuiltinC1dPersonalizedPagerank(SessionContext ctx, PgxId graph, Object vertex,
            double error, double damping, int maxIterations, boolean normalize, PgxId rank) {
        // The vertex is serialized and placed right after the graph, ahead of the numeric inputs.
        // Its Object type accepts any key, and nothing here checks it against the graph.
        return run(ctx, "pgxBuiltinC1dPersonalizedPagerank", createGraphArg(graph), createNodeIdInArg(vertex),
                createDoubleInArg(error), createDoubleInArg(damping), createIntInArg(maxIterations),
                createBooleanInArg(normalize), createNodePropertyArg(rank));
    }

    public PgxFuture<Void> pgxBuiltinC1ePersonalizedPagerankFromSet(SessionContext ctx, PgxId graph, PgxId vertices,
            double error, double damping, int maxIterations, boolean normalize, PgxId rank) {
        // Like C1d, but a vertex collection id fills the slot the single vertex takes there. The
        // rest keeps C1d's order.
        return run(ctx, "pgxBuiltinC1ePersonalizedPagerankFromSet", createGraphArg(graph),
                createCollectionArg(vertices), createDoubleInArg(error), createDoubleInArg(damping),
                createIntInArg(maxIterations), createBooleanInArg(normalize), createNodePropertyArg(rank));
    }

    public PgxFuture<Void> pgxBuiltinC1fPersonalizedWeightedPagerank(SessionContext ctx, PgxId graph, Object vertex,
            double error, double damping, int maxIterations, boolean normalize, PgxId weight, PgxId rank) {
        // Combines C1d's start vertex with C1c's weight, which again sits after normalize and
        // before rank.
        return run(ctx, "pgxBuiltinC1fPersonalizedWeightedPagerank", createGraphArg(graph), createNodeIdInArg(vertex),
                createDoubleInArg(error), createDoubleInArg(damping), createIntInArg(maxIterations),
                createBooleanInArg(normalize), createEdgePropertyArg(weight), createNodePropertyArg(rank));
    }

    public PgxFuture<Void> pgxBuiltinC1gPersonalizedWeightedPagerankFromSet(SessionContext ctx, PgxId graph,
            PgxId vertices, double error, double damping, int maxIterations, boolean normalize, PgxId weight,
            PgxId rank) {
        // Set version of C1f: the collection id replaces the vertex, giving eight arguments in all
        // (graph, vertices, error, damping, maxIterations, normalize, weight, rank).
        return run(ctx, "pgxBuiltinC1gPersonalizedWeightedPagerankFromSet", createGraphArg(graph),
                createCollectionArg(vertices), createDoubleInArg(error), createDoubleInArg(damping),
                createIntInArg(maxIterations), createBooleanInArg(normalize), createEdgePropertyArg(weight),
                createNodePropertyArg(rank));
    }

    public PgxFuture<Void> pgxBuiltinC2aVertexBetweennessCentrality(SessionContext ctx, PgxId graph, PgxId bc) {
        // Only the graph and the output property bc are sent.
        return run(ctx, "pgxBuiltinC2aVertexBetweennessCentrality", createGraphArg(graph), createNodePropertyArg(bc));
    }

    public PgxFuture<Void> pgxBuiltinC2bApproximateVertexBetweennessCentrality(SessionContext ctx, PgxId graph,
            int numRandomSeeds, PgxId bc) {
        // numRandomSeeds is sent as a plain int. Nothing here checks it is positive, so zero or a
        // negative count goes to the engine as is.
        return run(ctx, "pgxBuiltinC2bApproximateVertexBetweennessCentrality", createGraphArg(graph),
                createIntInArg(numRandomSeeds), createNodePropertyArg(bc));
    }

    public PgxFuture<Void> pgxBuiltinC2cApproximateVertexBetweennessCentralityFromSeeds(SessionContext ctx,
            PgxId graph, PgxId seeds, PgxId bc) {
        // Where C2b sends an int count, this sends the seed vertices as a collection id in the
        // same slot.
        return run(ctx, "pgxBuiltinC2cApproximateVertexBetweennessCentralityFromSeeds", createGraphArg(graph),
                createCollectionArg(seeds), createNodePropertyArg(bc));
    }

    public PgxFuture<Void> pgxBuiltinC3aClosenessCentralityUnitLength(SessionContext ctx, PgxId graph, PgxId cc) {
        // No cost property is sent. C3b is the variant that adds one between the graph and cc.
        return run(ctx, "pgxBuiltinC3aClosenessCentralityUnitLength", createGraphArg(graph), createNodePropertyArg(cc));
    }

    public PgxFuture<Void> pgxBuiltinC3bClosenessCentralityDoubleLength(SessionContext ctx, PgxId graph, PgxId cost,
            PgxId cc) {
        // cost is an edge property and cc a vertex property, but both are PgxId, so a swap still
        // compiles.
        return run(ctx, "pgxBuiltinC3bClosenessCentralityDoubleLength", createGraphArg(graph),
                createEdgePropertyArg(cost), createNodePropertyArg(cc));
    }

    public PgxFuture<Void> pgxBuiltinC4Hits(SessionContext ctx, PgxId graph, int maxIterations, PgxId authorities,
            PgxId hubs) {
        // Two outputs in the order authorities, then hubs. Both are vertex property ids, so
        // passing them swapped compiles and goes unnoticed here.
        return run(ctx, "pgxBuiltinC4Hits", createGraphArg(graph), createIntInArg(maxIterations),
                createNodePropertyArg(authorities), createNodePropertyArg(hubs));
    }

    public PgxFuture<Void> pgxBuiltinC5EigenvectorCentrality(SessionContext ctx, PgxId graph, int maxIterations,
            double maxDiff, boolean useL2Norm, boolean useInEdge, PgxId ec) {
        // The two booleans follow maxDiff in the order useL2Norm, useInEdge. A swap compiles, so
        // keep this list in step with the parameters.
        return run(ctx, "pgxBuiltinC5EigenvectorCentrality", createGraphArg(graph), createIntInArg(maxIterations),
                createDoubleInArg(maxDiff), createBooleanInArg(useL2Norm), createBooleanInArg(useInEdge),
                createNodePropertyArg(ec));
    }

    public PgxFuture<Void> pgxBuiltinC6aDegreeCentrality(SessionContext ctx, PgxId graph, PgxId dc) {
        // C6a, C6b and C6c send the same two arguments, the graph and dc. Only the id tells them
        // apart.
        return run(ctx, "pgxBuiltinC6aDegreeCentrality", createGraphArg(graph), createNodePropertyArg(dc));
    }

    public PgxFuture<Void> pgxBuiltinC6bInDegreeCentrality(SessionContext ctx, PgxId graph, PgxId dc) {
        return run(ctx, "pgxBuiltinC6bInDegreeCentrality", createGraphArg(graph), createNodePropertyArg(dc));
    }

    public PgxFuture<Void> pgxBuiltinC6cOutDegreeCentrality(SessionContext ctx, PgxId graph, PgxId dc) {
        // Same shape as C6a and C6b.
        return run(ctx, "pgxBuiltinC6cOutDegreeCentrality", createGraphArg(graph), createNodePropertyArg(dc));
    }

    // ----- recommendation and bipartite ranking (isLeft is the bipartite graph's side property) -----

    public PgxFuture<Void> pgxBuiltinR1aSalsa(SessionContext ctx, PgxId graph, PgxId isLeft, double maxDiff,
            int maxIterations, PgxId rank) {
        // isLeft goes right after the graph, ahead of the numeric inputs. Here maxDiff precedes
        // maxIterations, but in R1b and R1c it comes after.
        return run(ctx, "pgxBuiltinR1aSalsa", createGraphArg(graph), createNodePropertyArg(isLeft),
                createDoubleInArg(maxDiff), createIntInArg(maxIterations), createNodePropertyArg(rank));
    }

    public PgxFuture<Void> pgxBuiltinR1bPersonalizedSalsa(SessionContext ctx, PgxId graph, PgxId isLeft, Object vertex,
            double damping, int maxIterations, double maxDiff, PgxId rank) {
        // The vertex follows isLeft, not the graph as in the PageRank family. damping,
        // maxIterations and maxDiff come next, in that order.
        return run(ctx, "pgxBuiltinR1bPersonalizedSalsa", createGraphArg(graph), createNodePropertyArg(isLeft),
                createNodeIdInArg(vertex), createDoubleInArg(damping), createIntInArg(maxIterations),
                createDoubleInArg(maxDiff), createNodePropertyArg(rank));
    }

    public PgxFuture<Void> pgxBuiltinR1cPersonalizedSalsaFromSet(SessionContext ctx, PgxId graph, PgxId isLeft,
            PgxId vertices, double damping, int maxIterations, double maxDiff, PgxId rank) {
        // The collection id takes the vertex slot of R1b; every other argument keeps R1b's order.
        return run(ctx, "pgxBuiltinR1cPersonalizedSalsaFromSet", createGraphArg(graph), createNodePropertyArg(isLeft),
                createCollectionArg(vertices), createDoubleInArg(damping), createIntInArg(maxIterations),
                createDoubleInArg(maxDiff), createNodePropertyArg(rank));
    }

    /** Completes with the root mean square error of the trained features. */
    public PgxFuture<Double> pgxBuiltinR2aMatrixFactorizationGradientDescent(SessionContext ctx, PgxId graph,
            PgxId isLeft, PgxId weight, double learningRate, double changePerStep, double lambda, int maxStep,
            int vectorLength, PgxId features) {
        // Calls runAnalysis with Double.class so the future carries a value, which is why args
        // builds the array. learningRate, changePerStep and lambda are all doubles, so any swap
        // among them compiles.
        return runAnalysis(ctx, "pgxBuiltinR2aMatrixFactorizationGradientDescent",
                args(createGraphArg(graph), createNodePropertyArg(isLeft), createEdgePropertyArg(weight),
                        createDoubleInArg(learningRate), createDoubleInArg(changePerStep), createDoubleInArg(lambda),
                        createIntInArg(maxStep), createIntInArg(vectorLength), createNodePropertyArg(features)),
                Double.class, ANALYSIS);
    }

    public PgxFuture<Void> pgxBuiltinR2bMatrixFactorizationRecommendations(SessionContext ctx, PgxId graph,
            Object vertex, PgxId isLeft, int vectorLength, PgxId features, PgxId estimatedRatings) {
        // Here the vertex comes before isLeft, the reverse of R1b. features and estimatedRatings
        // are both vertex properties, sent last in that order.
        return run(ctx, "pgxBuiltinR2bMatrixFactorizationRecommendations", createGraphArg(graph),
                createNodeIdInArg(vertex), createNodePropertyArg(isLeft), createIntInArg(vectorLength),
                createNodePropertyArg(features), createNodePropertyArg(estimatedRatings));
    }

    public PgxFuture<Void> pgxBuiltinR3WhomToFollow(SessionContext ctx, PgxId graph, Object vertex, int topK,
            int sizeCircleOfTrust, int maxIterations, double tolerance, double damping, int salsaMaxIterations,
            double salsaTolerance, PgxId hubs, PgxId authorities) {
        // The longest list, eleven arguments. Four ints and three doubles interleave, so check
        // maxIterations, tolerance, damping, salsaMaxIterations and salsaTolerance against the
        // parameters when editing. hubs and authorities go as collection ids, in the reverse order
        // to C4.
        return run(ctx, "pgxBuiltinR3WhomToFollow", createGraphArg(graph), createNodeIdInArg(vertex),
                createIntInArg(topK), createIntInArg(sizeCircleOfTrust), createIntInArg(maxIterations),
                createDoubleInArg(tolerance), createDoubleInArg(damping), createIntInArg(salsaMaxIterations),
                createDoubleInArg(salsaTolerance), createCollectionArg(hubs), createCollectionArg(authorities));
    }

    public PgxFuture<Void> pgxBuiltinR4AdamicAdarCounting(SessionContext ctx, PgxId graph, PgxId adamicAdar) {
        // The result goes out as an edge property, not a vertex property.
        return run(ctx, "pgxBuiltinR4AdamicAdarCounting", createGraphArg(graph), createEdgePropertyArg(adamicAdar));
    }

    // ----- communities (the component-finding ones complete with the number of partitions) -----

    public PgxFuture<Long> pgxBuiltinM1aCommunitiesConductanceMinimization(SessionContext ctx, PgxId graph,
            int maxIterations, PgxId partition) {
        // Uses runAnalysis with Long.class rather than run, and the partition property is the last
        // argument.
        return runAnalysis(ctx, "pgxBuiltinM1aCommunitiesConductanceMinimization",
                args(createGraphArg(graph), createIntInArg(maxIterations), createNodePropertyArg(partition)),
                Long.class, ANALYSIS);
    }

    public PgxFuture<Long> pgxBuiltinM1bCommunitiesLabelPropagation(SessionContext ctx, PgxId graph,
            int maxIterations, PgxId partition) {
        // Same arguments as M1a; only the id differs.
        return runAnalysis(ctx, "pgxBuiltinM1bCommunitiesLabelPropagation",
                args(createGraphArg(graph), createIntInArg(maxIterations), createNodePropertyArg(partition)),
                Long.class, ANALYSIS);
    }

    public PgxFuture<Long> pgxBuiltinM1cCommunitiesInfomap(SessionContext ctx, PgxId graph, PgxId rank, PgxId weight,
            double tau, double tolerance, int maxIterations, PgxId partition) {
        // rank and weight come before the numeric inputs. tau and tolerance are both doubles, so a
        // swap compiles.
        return runAnalysis(ctx, "pgxBuiltinM1cCommunitiesInfomap",
                args(createGraphArg(graph), createNodePropertyArg(rank), createEdgePropertyArg(weight),
                        createDoubleInArg(tau), createDoubleInArg(tolerance), createIntInArg(maxIterations),
                        createNodePropertyArg(partition)),
                Long.class, ANALYSIS);
    }

    public PgxFuture<Void> pgxBuiltinM2aConductance(SessionContext ctx, PgxId graph, PgxId partition,
            long partitionIndex, String conductance) {
        // The conductance string names a double output scalar rather than holding a value, so the
        // future stays Void. partitionIndex is a long, matching the Long that M1a to M1c complete
        // with.
        return run(ctx, "pgxBuiltinM2aConductance", createGraphArg(graph), createNodePropertyArg(partition),
                createLongInArg(partitionIndex), createDoubleOutArg(conductance));
    }

    public PgxFuture<Void> pgxBuiltinM2bPartitionConductance(SessionContext ctx, PgxId graph, PgxId partition,
            long numPartitions, String averageConductance, String minConductance) {
        // Two named double outputs, average then minimum, follow the long numPartitions. Swapping
        // the two strings compiles.
        return run(ctx, "pgxBuiltinM2bPartitionConductance", createGraphArg(graph), createNodePropertyArg(partition),
                createLongInArg(numPartitions), createDoubleOutArg(averageConductance),
                createDoubleOutArg(minConductance));
    }

    public PgxFuture<Void> pgxBuiltinM3PartitionModularity(SessionContext ctx, PgxId graph, PgxId partition,
            long numPartitions, String modularity) {
        // numPartitions has the type of the Long counts returned by M1a, M1b, M1c, S1 and S2.
        // modularity names a double output scalar.
        return run(ctx, "pgxBuiltinM3PartitionModularity", createGraphArg(graph), createNodePropertyArg(partition),
                createLongInArg(numPartitions), createDoubleOutArg(modularity));
    }

    // ----- paths and traversals -----

    public PgxFuture<Void> pgxBuiltinP1aShortestPathDijkstra(SessionContext ctx, PgxId graph, Object src, Object dst,
            PgxId cost, PgxId parent, PgxId parentEdge) {
        // Two serialized vertices, source then destination. parentEdge is sent with
        // createNodePropertyArg, so it names a vertex property like parent.
        return run(ctx, "pgxBuiltinP1aShortestPathDijkstra", createGraphArg(graph), createNodeIdInArg(src),
                createNodeIdInArg(dst), createEdgePropertyArg(cost), createNodePropertyArg(parent),
                createNodePropertyArg(parentEdge));
    }

    public PgxFuture<Void> pgxBuiltinP1bShortestPathDijkstraBidirectional(SessionContext ctx, PgxId graph, Object src,
            Object dst, PgxId cost, PgxId parent, PgxId parentEdge) {
        // Same argument list as P1a; only the id differs.
        return run(ctx, "pgxBuiltinP1bShortestPathDijkstraBidirectional", createGraphArg(graph),
                createNodeIdInArg(src), createNodeIdInArg(dst), createEdgePropertyArg(cost),
                createNodePropertyArg(parent), createNodePropertyArg(parentEdge));
    }

    public PgxFuture<Void> pgxBuiltinP1cShortestPathFilteredDijkstra(SessionContext ctx, PgxId graph, Object src,
            Object dst, PgxId cost, GraphFilter filter, PgxId parent, PgxId parentEdge) {
        // The filter goes between cost and parent. createGenericFilterArg takes any GraphFilter,
        // such as a VertexFilter, EdgeFilter or PathFindingFilter.
        return run(ctx, "pgxBuiltinP1cShortestPathFilteredDijkstra", createGraphArg(graph), createNodeIdInArg(src),
                createNodeIdInArg(dst), createEdgePropertyArg(cost), createGenericFilterArg(filter),
                createNodePropertyArg(parent), createNodePropertyArg(parentEdge));
    }

    public PgxFuture<Void> pgxBuiltinP1dShortestPathFilteredDijkstraBidirectional(SessionContext ctx, PgxId graph,
            Object src, Object dst, PgxId cost, GraphFilter filter, PgxId parent, PgxId parentEdge) {
        // Same argument order as P1c.
        return run(ctx, "pgxBuiltinP1dShortestPathFilteredDijkstraBidirectional", createGraphArg(graph),
                createNodeIdInArg(src), createNodeIdInArg(dst), createEdgePropertyArg(cost),
                createGenericFilterArg(filter), createNodePropertyArg(parent), createNodePropertyArg(parentEdge));
    }

    public PgxFuture<Void> pgxBuiltinP2aShortestPathBellmanFord(SessionContext ctx, PgxId graph, Object src,
            PgxId cost, PgxId distance, PgxId parent, PgxId parentEdge) {
        // Single source and no destination. A distance output property comes before parent and
        // parentEdge.
        return run(ctx, "pgxBuiltinP2aShortestPathBellmanFord", createGraphArg(graph), createNodeIdInArg(src),
                createEdgePropertyArg(cost), createNodePropertyArg(distance), createNodePropertyArg(parent),
                createNodePropertyArg(parentEdge));
    }

    public PgxFuture<Void> pgxBuiltinP2bShortestPathBellmanFordReverse(SessionContext ctx, PgxId graph, Object src,
            PgxId cost, PgxId distance, PgxId parent, PgxId parentEdge) {
        // Same list as P2a; only the id differs.
        return run(ctx, "pgxBuiltinP2bShortestPathBellmanFordReverse", createGraphArg(graph), createNodeIdInArg(src),
                createEdgePropertyArg(cost), createNodePropertyArg(distance), createNodePropertyArg(parent),
                createNodePropertyArg(parentEdge));
    }

    public PgxFuture<Void> pgxBuiltinP3aShortestPathHopDist(SessionContext ctx, PgxId graph, Object src,
            PgxId distance, PgxId parent, PgxId parentEdge) {
        // No cost property is sent, so the list is P2a's without cost.
        return run(ctx, "pgxBuiltinP3aShortestPathHopDist", createGraphArg(graph), createNodeIdInArg(src),
                createNodePropertyArg(distance), createNodePropertyArg(parent), createNodePropertyArg(parentEdge));
    }

    public PgxFuture<Void> pgxBuiltinP3bShortestPathHopDistReverse(SessionContext ctx, PgxId graph, Object src,
            PgxId distance, PgxId parent, PgxId parentEdge) {
        // Same list as P3a; only the id differs.
        return run(ctx, "pgxBuiltinP3bShortestPathHopDistReverse", createGraphArg(graph), createNodeIdInArg(src),
                createNodePropertyArg(distance), createNodePropertyArg(parent), createNodePropertyArg(parentEdge));
    }

    public PgxFuture<Void> pgxBuiltinP4FattestPath(SessionContext ctx, PgxId graph, Object root, PgxId capacity,
            PgxId distance, PgxId parent, PgxId parentEdge) {
        // Same shape as P2a, with root as the source and capacity in cost's slot.
        return run(ctx, "pgxBuiltinP4FattestPath", createGraphArg(graph), createNodeIdInArg(root),
                createEdgePropertyArg(capacity), createNodePropertyArg(distance), createNodePropertyArg(parent),
                createNodePropertyArg(parentEdge));
    }

    /** Completes with the number of hops the engine reports between the two vertices. */
    public PgxFuture<Integer> pgxBuiltinP5Reachability(SessionContext ctx, PgxId graph, Object src, Object dst,
            int maxHops, boolean ignoreEdgeDirection) {
        // Returns Integer straight from runAnalysis. maxHops is an int and ignoreEdgeDirection a
        // boolean, sent last.
        return runAnalysis(ctx, "pgxBuiltinP5Reachability",
                args(createGraphArg(graph), createNodeIdInArg(src), createNodeIdInArg(dst), createIntInArg(maxHops),
                        createBooleanInArg(ignoreEdgeDirection)),
                Integer.class, ANALYSIS);
    }

    public PgxFuture<Void> pgxBuiltinP6aFilteredBfs(SessionContext ctx, PgxId graph, Object root, GraphFilter navigator,
            boolean initWithInfinity, int maxDepth, PgxId distance, PgxId parent) {
        // The navigator filter follows root, then initWithInfinity, maxDepth, distance and parent.
        // Unlike the shortest-path calls, no parentEdge is sent.
        return run(ctx, "pgxBuiltinP6aFilteredBfs", createGraphArg(graph), createNodeIdInArg(root),
                createGenericFilterArg(navigator), createBooleanInArg(initWithInfinity), createIntInArg(maxDepth),
                createNodePropertyArg(distance), createNodePropertyArg(parent));
    }

    public PgxFuture<Void> pgxBuiltinP6bFilteredDfs(SessionContext ctx, PgxId graph, Object root, GraphFilter navigator,
            boolean initWithInfinity, int maxDepth, PgxId distance, PgxId parent) {
        // Identical arguments to P6a; only the id differs.
        return run(ctx, "pgxBuiltinP6bFilteredDfs", createGraphArg(graph), createNodeIdInArg(root),
                createGenericFilterArg(navigator), createBooleanInArg(initWithInfinity), createIntInArg(maxDepth),
                createNodePropertyArg(distance), createNodePropertyArg(parent));
    }

    // ----- structure -----

    public PgxFuture<Long> pgxBuiltinS1Wcc(SessionContext ctx, PgxId graph, PgxId partition) {
        // The graph and the partition property go through runAnalysis with Long.class.
        return runAnalysis(ctx, "pgxBuiltinS1Wcc", args(createGraphArg(graph), createNodePropertyArg(partition)),
                Long.class, ANALYSIS);
    }

    public PgxFuture<Long> pgxBuiltinS2SccKosaraju(SessionContext ctx, PgxId graph, PgxId partition) {
        // Same shape as S1.
        return runAnalysis(ctx, "pgxBuiltinS2SccKosaraju", args(createGraphArg(graph),
                createNodePropertyArg(partition)), Long.class, ANALYSIS);
    }

    public PgxFuture<Void> pgxBuiltinS3Kcore(SessionContext ctx, PgxId graph, int minCore, int maxCore,
            String maxKCore, PgxId kcore) {
        // minCore and maxCore are both ints, so a swap compiles. maxKCore names a long output
        // scalar, not a value, and comes before the kcore property.
        return run(ctx, "pgxBuiltinS3Kcore", createGraphArg(graph), createIntInArg(minCore), createIntInArg(maxCore),
                createLongOutArg(maxKCore), createNodePropertyArg(kcore));
    }

    public PgxFuture<Void> pgxBuiltinS4Diameter(SessionContext ctx, PgxId graph, String diameter, PgxId eccentricity) {
        // diameter names an int output scalar; the eccentricity property follows it.
        return run(ctx, "pgxBuiltinS4Diameter", createGraphArg(graph), createIntOutArg(diameter),
                createNodePropertyArg(eccentricity));
    }

    public PgxFuture<Void> pgxBuiltinS5Radius(SessionContext ctx, PgxId graph, String radius, PgxId eccentricity) {
        // Same shape as S4, with radius as the named int output.
        return run(ctx, "pgxBuiltinS5Radius", createGraphArg(graph), createIntOutArg(radius),
                createNodePropertyArg(eccentricity));
    }

    public PgxFuture<Void> pgxBuiltinS6Periphery(SessionContext ctx, PgxId graph, PgxId periphery) {
        // The output is sent as a collection id, not a property.
        return run(ctx, "pgxBuiltinS6Periphery", createGraphArg(graph), createCollectionArg(periphery));
    }

    public PgxFuture<Void> pgxBuiltinS7Center(SessionContext ctx, PgxId graph, PgxId center) {
        // Same shape as S6.
        return run(ctx, "pgxBuiltinS7Center", createGraphArg(graph), createCollectionArg(center));
    }

    public PgxFuture<Void> pgxBuiltinS8aTopologicalSort(SessionContext ctx, PgxId graph, PgxId order) {
        // The only argument after the graph is the order property.
        return run(ctx, "pgxBuiltinS8aTopologicalSort", createGraphArg(graph), createNodePropertyArg(order));
    }

    public PgxFuture<Void> pgxBuiltinS8bTopologicalSchedule(SessionContext ctx, PgxId graph, PgxId source,
            PgxId order) {
        // source is sent as a collection id, before the order property.
        return run(ctx, "pgxBuiltinS8bTopologicalSchedule", createGraphArg(graph), createCollectionArg(source),
                createNodePropertyArg(order));
    }

    public PgxFuture<Void> pgxBuiltinS9aInDegreeDistribution(SessionContext ctx, PgxId graph, String distribution) {
        // createMapArg names the output map by the distribution string, so a string, not an id,
        // identifies it.
        return run(ctx, "pgxBuiltinS9aInDegreeDistribution", createGraphArg(graph), createMapArg(distribution));
    }

    public PgxFuture<Void> pgxBuiltinS9bOutDegreeDistribution(SessionContext ctx, PgxId graph, String distribution) {
        // Same shape as S9a.
        return run(ctx, "pgxBuiltinS9bOutDegreeDistribution", createGraphArg(graph), createMapArg(distribution));
    }

    public PgxFuture<Boolean> pgxBuiltinS10BipartiteCheck(SessionContext ctx, PgxId graph, PgxId isLeft) {
        // Completes with a Boolean through runAnalysis; isLeft is the only argument after the
        // graph.
        return runAnalysis(ctx, "pgxBuiltinS10BipartiteCheck", args(createGraphArg(graph),
                createNodePropertyArg(isLeft)), Boolean.class, ANALYSIS);
    }

    public PgxFuture<Void> pgxBuiltinS11LocalClusteringCoefficient(SessionContext ctx, PgxId graph, PgxId lcc) {
        // The only argument after the graph is the lcc property.
        return run(ctx, "pgxBuiltinS11LocalClusteringCoefficient", createGraphArg(graph), createNodePropertyArg(lcc));
    }

    public PgxFuture<Void> pgxBuiltinS12aFindCycle(SessionContext ctx, PgxId graph, PgxId nodeSequence,
            PgxId edgeSequence) {
        // Both outputs are collection ids, the vertex sequence before the edge sequence.
        return run(ctx, "pgxBuiltinS12aFindCycle", createGraphArg(graph), createCollectionArg(nodeSequence),
                createCollectionArg(edgeSequence));
    }

    public PgxFuture<Void> pgxBuiltinS12bFindCycleFromVertex(SessionContext ctx, PgxId graph, Object vertex,
            PgxId nodeSequence, PgxId edgeSequence) {
        // Adds a serialized vertex between the graph and the two sequences.
        return run(ctx, "pgxBuiltinS12bFindCycleFromVertex", createGraphArg(graph), createNodeIdInArg(vertex),
                createCollectionArg(nodeSequence), createCollectionArg(edgeSequence));
    }

    public PgxFuture<Void> pgxBuiltinS13Prim(SessionContext ctx, PgxId graph, PgxId weight, PgxId mst) {
        // weight and mst are both edge properties, so swapping them compiles.
        return run(ctx, "pgxBuiltinS13Prim", createGraphArg(graph), createEdgePropertyArg(weight),
                createEdgePropertyArg(mst));
    }
}
