package oracle.pgx.api.internal;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import oracle.pgx.api.GmCompilerOptimization;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.characteristic.WorkloadCharacteristicSet;

/**
 * Core API's entry points for distributed analysis.
 */
public interface CoreAnalysisApi {

  /**
   * Compiles the given algorithm source into an analysis; persistable and force are forwarded to
   * the server as given.
   */
  PgxFuture<CompilationResult> createAnalysis(SessionContext sessionContext,
      String algorithm,
      boolean parallel,
      List<GmCompilerOptimization> optimizations,
      boolean persistable,
      boolean force);

  PgxFuture<Set<String>> getAvailableAnalysisIds(SessionContext sessionContext);

  PgxFuture<Collection<CompiledProgramMetaData>> getAvailableAnalyses(SessionContext sessionContext);

  PgxFuture<CompiledProgramMetaData> getAnalysisMetaData(SessionContext sessionContext, String compiledProgramId);

  <T> PgxFuture<AnalysisResult<T>> runAnalysis(SessionContext sessionContext, String compiledProgramId,
      Argument[] arguments, Class<T> returnType, WorkloadCharacteristicSet hints);

  PgxFuture<Void> destroyAnalysis(SessionContext sessionContext, String analysisId);

  /**
   * Destroy an analysis.
   * @param sessionContext the session context
   * @param analysisId the id of the analysis
   * @param force set to true to destroy even if other sessions are attached.
   *
   * @deprecated use
   *             {@link oracle.pgx.api.internal.CoreAnalysisApi#destroyAnalysis(oracle.pgx.api.SessionContext, java.lang.String)}
   */
  @Deprecated
  PgxFuture<Void> destroyAnalysis(SessionContext sessionContext, String analysisId, boolean force);

}
