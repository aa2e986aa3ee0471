package oracle.pgx.api;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.internal.AnalysisResult;
import oracle.pgx.api.internal.Argument;
import oracle.pgx.api.internal.CompiledProgramMetaData;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.characteristic.CharacteristicPreset;
import oracle.pgx.api.internal.characteristic.WorkloadCharacteristic;
import oracle.pgx.api.internal.characteristic.WorkloadCharacteristicPreset;
import oracle.pgx.api.internal.characteristic.WorkloadCharacteristicSet;
import oracle.pgx.api.internal.ArgumentType;
import oracle.pgx.common.types.Edge;
import oracle.pgx.common.types.Node;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.types.ReturnType;
import oracle.pgx.common.util.ErrorMessages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Analysis information for a compiled program. Represents meta-data about the program, like the
 * return type and argument types and can run the actual analysis.
 *
 * 
 */
public class CompiledProgram extends PgxManagedObject {
    /**
     * Used only to trace each argument conversion at debug level.
     */
    private static final Logger LOG = LoggerFactory.getLogger(CompiledProgram.class);

    private final PgxSession session;
    private final String id;
    private final String compilerOutput;
    private final Core core;
    private final ReturnType returnType;
    private final ArgumentType[] argumentTypes;

    CompiledProgram(PgxSession session, CompiledProgramMetaData metaData, String compilerOutput) {
        this.session = session;
        this.id = metaData.getId();
        this.compilerOutput = compilerOutput;
        // The core is captured once from the session, so later calls go through the same core even
        // if the session changes.
        this.core = this.session.getCore();
        this.returnType = metaData.getReturnType();
        this.argumentTypes = metaData.getArgumentTypes();
    }

    @Override
    public String getName() {
        return getId();
    }

    /**
     * Get the unique ID of this analysis;
     *
     * @return the unique ID of this analysis
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the compiler output
     *
     * @return compiler output
     */
    public String getCompilerOutput() {
        return compilerOutput;
    }

    /**
     * Returns the session this program is registered to.
     *
     * @return session this program is registered to
     */
    public PgxSession getSession() {
        return session;
    }

    @Override
    public PgxFuture<Void> destroyAsync() {
        // Destroys the analysis on the server by its id within this program's session.
        return core.destroyAnalysis(session.getSessionContext(), id);
    }

    /**
     * Destroy the compiled program on the server.
     *
     * @param ignoreNotFound if true, not throw an exception if the analysis could not be found
     */
    @Deprecated
    public PgxFuture<Void> destroyAsync(boolean ignoreNotFound) {
        return core.destroyAnalysis(session.getSessionContext(), id, ignoreNotFound);
    }

    /**
     * Runs this analysis.
     *
     * @param args
     *            analysis arguments
     * @throws IllegalArgumentException
     *             if the argument count mismatch
     * @throws IllegalArgumentException
     *             if a argument type mismatches
     * @throws IllegalArgumentException
     *             if a argument is null
     * @throws UnsupportedOperationException
     *             if an unknown argument type is required
     * @return PgxFuture to the resolved AnalysisResult which contains the return value
     * as well as the modified arguments.
     */
    public <T> PgxFuture<AnalysisResult<T>> runAsync(Object... args) {
        return runAsync(CharacteristicPreset.ANALYSIS, args);
    }

    /**
     * Runs this analysis.
     *
     * @param characteristics
     *            Additional {@link WorkloadCharacteristic} describing the seviceability of PGX
     * @param args
     *            analysis arguments
     * @throws IllegalArgumentException
     *             if the argument count mismatch
     * @throws IllegalArgumentException
     *             if a argument type mismatches
     * @throws IllegalArgumentException
     *             if a argument is null
     * @throws UnsupportedOperationException
     *             if an unknown argument type is required
     * @return PgxFuture to the resolved AnalysisResult which contains the return value
     * as well as the modified arguments.
     */
    public <T> PgxFuture<AnalysisResult<T>> runAsync(Collection<WorkloadCharacteristic> characteristics, Object... args) {
        // The characteristics are frozen into a set before the lambda captures them, so the call
        // sent to the core does not depend on later changes to the caller's collection.
        WorkloadCharacteristicSet workloadCharacteristics = WorkloadCharacteristicSet.of(characteristics);
        return runAsync(args, (sessionContext, analysisId, arguments, expectedReturnType) -> core.runAnalysis(sessionContext, analysisId, arguments, expectedReturnType, workloadCharacteristics));
    }

    /**
     * Runs this analysis.
     *
     * @param characteristics
     *            Additional {@link WorkloadCharacteristic} describing the seviceability of PGX
     * @param args
     *            analysis arguments
     * @throws IllegalArgumentException
     *             if the argument count mismatch
     * @throws IllegalArgumentException
     *             if a argument type mismatches
     * @throws IllegalArgumentException
     *             if a argument is null
     * @throws UnsupportedOperationException
     *             if an unknown argument type is required
     * @return PgxFuture to the resolved AnalysisResult which contains the return value
     * as well as the modified arguments.
     */
    public <T> PgxFuture<AnalysisResult<T>> runAsync(WorkloadCharacteristicPreset characteristics, Object... args) {
        // A preset is only a named list of characteristics, so it goes through the same path as an
        // explicit collection.
        return runAsync(characteristics.toList(), args);
    }

    /**
     * All validation and conversion failures are turned into a failed future instead of being
     * thrown. Callers of the async methods must inspect the future rather than catch exceptions.
     */
    private <T> PgxFuture<AnalysisResult<T>> runAsync(Object[] args, RunAnalysisCall<T> runAnalysisCall) {
        try {
            // Arity is checked before any conversion. A null varargs array counts as zero
            // arguments in the message, so a program taking two arguments that is called with null
            // reports 2 expected and 0 given.
            if (args == null || args.length != argumentTypes.length) {
                throw new IllegalArgumentException(ErrorMessages.getMessage("ARGUMENT_LENGTH_MISMATCH", argumentTypes.length, args == null ? 0 : args.length));
            }

            Argument[] arguments = new Argument[args.length];
            for (int i = 0; i < args.length; i++) {
                // Indices in error messages are one-based: the first argument is reported as index
                // 1.
                arguments[i] = convertArg(args[i], argumentTypes[i], i + 1);
            }
            Class<T> expectedReturnType = returnType.getTypeClass();
            return runAnalysisCall.runAnalysis(session.getSessionContext(), id, arguments, expectedReturnType);
        } catch (Throwable th) {
            return PgxFuture.exceptionallyCompletedFuture(th);
        }
    }

    /**
     * Returns whether another object is equal to this program.
     *
     * {@inheritDoc}
     *
     * @param obj object
     * @return whether another object is equal to this program
     */
    @Override
    public boolean equals(final Object obj) {
        // The cast below relies on the superclass equality rejecting null and objects of another
        // type.
        if (!super.equals(obj)) {
            return false;
        }
        CompiledProgram that = (CompiledProgram) obj;
        if (!session.equals(that.session)) {
            return false;
        }
        // When this program's return type or argument types are null, that field is skipped.
        // Equality can therefore be one-sided when only one side has nulls.
        if (returnType != null && !returnType.equals(that.returnType)) {
            return false;
        }
        if (argumentTypes != null && !Arrays.equals(argumentTypes, that.argumentTypes)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Summing the parts keeps the hash consistent with equals, because every field compared in
        // equals is included here.
        return super.hashCode()
                + Objects.hashCode(session)
                + Objects.hashCode(returnType)
                + Arrays.hashCode(argumentTypes);
    }

    private interface RunAnalysisCall<T> {
        PgxFuture<AnalysisResult<T>> runAnalysis(SessionContext sessionContext, String analysisId, Argument[] arguments, Class<T> expectedReturnType);
    }

    /**
     * Convert an argument into a API argument.
     */
    public static Argument convertArg(Object obj, ArgumentType type, int idx) throws Exception {
        // The raw argument is logged before the null check, so a null argument is logged as
        // "null".
        LOG.debug("convert {} into {} (index = {})", obj, type, idx);

        // Arguments must not be null
        if (obj == null) {
            // Null is rejected for every argument type, including output arguments.
            throw new IllegalArgumentException(ErrorMessages.getMessage("ARGUMENT_CANNOT_BE_NULL"));
        }

        switch (type) {
            // Input arguments pass their value. Output arguments must be Scalar objects, and only
            // the scalar's name is passed so that the server can write the result back into it.
            case BOOL_IN:
                return Argument
                        .createBooleanInArg(expect(obj, idx, Boolean.class));
            case BOOL_OUT:
                return Argument
                        .createBooleanOutArg(expectScalar(obj, idx, Boolean.class));
            case COLLECTION:
                return Argument
                        .createCollectionArg(expect(obj, idx, PgxCollection.class).getId());
            case DOUBLE_IN:
                // Only BigDecimal is widened to Double. A Float or Integer passed for a double
                // input still fails the type check.
                if (obj instanceof BigDecimal) {
                    // BigDecimal values are converted to Double
                    obj = ((BigDecimal) obj).doubleValue();
                }
                return Argument
                        .createDoubleInArg(expect(obj, idx, Double.class));
            case DOUBLE_OUT:
                return Argument
                        .createDoubleOutArg(expectScalar(obj, idx, Double.class));
            case EDGE_ID_IN:
                // Edges and vertices are serialized, collections and graphs are passed by id,
                // properties by property id, and maps by name.
                return Argument
                        .createEdgeIdInArg(expect(obj, idx, PgxEdge.class).serialize());
            case EDGE_ID_OUT:
                return Argument
                        .createEdgeIdOutArg(expectScalar(obj, idx, Edge.class));
            case EDGE_PROPERTY:
                return Argument
                        .createEdgePropertyArg(expect(obj, idx, EdgeProperty.class).getPropertyId());
            case GENERIC_FILTER:
                return Argument
                        .createGenericFilterArg(expect(obj, idx, GraphFilter.class));
            case FLOAT_IN:
                return Argument
                        .createFloatInArg(expect(obj, idx, Float.class));
            case FLOAT_OUT:
                return Argument
                        .createFloatOutArg(expectScalar(obj, idx, Float.class));
            case GRAPH:
                return Argument
                        .createGraphArg(expect(obj, idx, PgxGraph.class).getId());
            case INT_IN:
                return Argument
                        .createIntInArg(expect(obj, idx, Integer.class));
            case INT_OUT:
                return Argument
                        .createIntOutArg(expectScalar(obj, idx, Integer.class));
            case LONG_IN:
                return Argument
                        .createLongInArg(expect(obj, idx, Long.class));
            case LONG_OUT:
                return Argument
                        .createLongOutArg(expectScalar(obj, idx, Long.class));
            case MAP:
                return Argument
                        .createMapArg(expect(obj, idx, PgxMap.class).getName());

            case NODE_ID_IN:
                return Argument
                        .createNodeIdInArg(expect(obj, idx, PgxVertex.class).serialize());
            case NODE_ID_OUT:
                return Argument
                        .createNodeIdOutArg(expectScalar(obj, idx, Node.class));
            case NODE_PROPERTY:
                return Argument
                        .createNodePropertyArg(expect(obj, idx, VertexProperty.class).getPropertyId());
            case STRING_IN:
                return Argument
                        .createStringInArg(expect(obj, idx, String.class));
            case STRING_OUT:
                return Argument
                        .createStringOutArg(expectScalar(obj, idx, String.class));

            default:
                // Reached for any argument type that has no case above. The exception message is
                // the type's name.
                throw new UnsupportedOperationException(type.toString());
        }
    }

    private static <T> T expect(Object obj, int idx, Class<T> type) {
        // The check is by assignability, so subclasses of the expected class are accepted. No
        // numeric conversion is done, so an Integer given for a Long argument is rejected.
        if (!type.isAssignableFrom(obj.getClass())) {
            throw new IllegalArgumentException(
                    ErrorMessages.getMessage("ARGUMENT_TYPE_MISMATCH", type.getSimpleName(), idx, obj.getClass().getSimpleName()));
        }
        return type.cast(obj);
    }

    private static String expectScalar(Object obj, int idx, Class<?> type) {
        // The object must first be a Scalar, and then its element type must match exactly. For
        // example, a Scalar of Integer given for a Long output argument fails with a scalar type
        // mismatch.
        final Scalar<?> scalar = expect(obj, idx, Scalar.class);
        if (scalar.getType() != PropertyType.getTypeFor(type)) {
            throw new IllegalArgumentException(
                    ErrorMessages.getMessage("ARGUMENT_SCALAR_TYPE_MISMATCH", type.getSimpleName(), idx, scalar.getType().getTypeClass().getSimpleName()));
        }
        return scalar.getName();
    }

    /**
     * Returns the return type of this application
     *
     * @return return type
     */
    public ReturnType getReturnType() {
        return returnType;
    }

    /**
     * Returns the argument types of this application
     *
     * @return argument types
     */
    public ArgumentType[] getArgumentTypes() {
        // The internal array is returned directly, so changes made by a caller affect argument
        // checks and equality for this program.
        return argumentTypes;
    }

    @Override
    public String toString() {
        return toString(
                entry("name", getName())
        );
    }

    /**
     * Runs this analysis. Blocking method for {@link #runAsync(Object...)}}.
     *
     * @param args    analysis arguments
     * @param <T>     the return type of this analysis
     * @return        result of this analysis
     * @throws IllegalArgumentException if the argument count mismatch
     * @throws IllegalArgumentException if a argument type mismatches
     * @throws IllegalArgumentException if a argument is null
     * @throws UnsupportedOperationException if an unknown argument type is required
     * @throws ExecutionException                         exception from server
     * @throws InterruptedException
     *
     * @see #runAsync
     */
    public <T> AnalysisResult<T> run(Object... args) throws ExecutionException, InterruptedException {
        // The type witness keeps T bound to the caller's expected result type. get() rethrows
        // server and validation failures wrapped in ExecutionException.
        return this.<T>runAsync(args).get();
    }

    /**
     * Runs this analysis. Blocking method for {@link #runAsync(Collection, Object...)}.
     *
     * @param characteristics
     *            Additional {@link WorkloadCharacteristic} describing the seviceability of PGX
     * @param args    analysis arguments
     * @param <T>     the return type of this analysis
     * @return        result of this analysis
     * @throws IllegalArgumentException if the argument count mismatch
     * @throws IllegalArgumentException if a argument type mismatches
     * @throws IllegalArgumentException if a argument is null
     * @throws UnsupportedOperationException if an unknown argument type is required
     * @throws ExecutionException                         exception from server
     * @throws InterruptedException
     *
     * @see #runAsync
     */
    public <T> AnalysisResult<T> run(Collection<WorkloadCharacteristic> characteristics, Object... args) throws ExecutionException, InterruptedException {
        return this.<T>runAsync(characteristics, args).get();
    }

    /**
     * Runs this analysis. Blocking method for {@link #runAsync(WorkloadCharacteristicPreset, Object...)}.
     *
     * @param characteristics
     *            Additional {@link WorkloadCharacteristic} describing the seviceability of PGX
     * @param args    analysis arguments
     * @param <T>     the return type of this analysis
     * @return        result of this analysis
     * @throws IllegalArgumentException if the argument count mismatch
     * @throws IllegalArgumentException if a argument type mismatches
     * @throws IllegalArgumentException if a argument is null
     * @throws UnsupportedOperationException if an unknown argument type is required
     * @throws ExecutionException                         exception from server
     * @throws InterruptedException
     *
     * @see #runAsync
     */
    public <T> AnalysisResult<T> run(WorkloadCharacteristicPreset characteristics, Object... args) throws ExecutionException, InterruptedException {
        return this.<T>runAsync(characteristics, args).get();
    }
}
