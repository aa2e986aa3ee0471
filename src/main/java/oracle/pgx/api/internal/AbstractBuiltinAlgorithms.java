/*
 * Base for algorithm front ends that submit a named analysis to a CoreAnalysisApi. The
 * AnalysisResult that comes back is turned into a PgxFuture of its plain return value. runAnalysis
 * creates its own promise, links its cancellation to the underlying call, and returns it at once.
 * The promise completes exceptionally if the result carries an exception or the call itself fails;
 * otherwise it completes with the result's return value.
 */
package oracle.pgx.api.internal;

import java.util.concurrent.CompletionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.characteristic.WorkloadCharacteristic;
import oracle.pgx.api.internal.characteristic.WorkloadCharacteristicSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBuiltinAlgorithms {

    public static final Logger LOG = LoggerFactory.getLogger(AbstractBuiltinAlgorithms.class);
    protected final CoreAnalysisApi coreAnalysisApi;

    public AbstractBuiltinAlgorithms(CoreAnalysisApi coreAnalysisApi) {
        this.coreAnalysisApi = coreAnalysisApi;
    }

    /**
     * Varargs characteristics are packed into one WorkloadCharacteristicSet before submission; the
     * method is synchronized on this instance.
     */
    protected synchronized <T> PgxFuture<T> runAnalysis(SessionContext sessionContext, String id, Argument[] args,
            Class<T> expectedReturnType, WorkloadCharacteristic... workloadCharacteristics) {

        WorkloadCharacteristicSet workloadCharacteristicSet = WorkloadCharacteristicSet.of(workloadCharacteristics);

        LOG.debug("computing " + id);

        // The caller gets this separate promise rather than the CoreAnalysisApi future, so
        // completion can be derived from the AnalysisResult fields.
        PgxFuture<T> promise = new PgxFuture<>();

        coreAnalysisApi
                .runAnalysis(sessionContext, id, args, expectedReturnType, workloadCharacteristicSet)
                .cancelOn(promise)
                .thenAccept(r -> {
                    LOG.info("{} execution time = {}ms", id, r.getExecutionTimeMs());
                    // if promise was canceled, future was canceled too and the callback is not called
                    assert !r.isCanceled();
                    // An exception reported inside the result wins over any return value that may
                    // also be set.
                    if (r.getException() != null) {
                        promise.completeExceptionally(r.getException());
                    } else {
                        promise.complete(r.getReturnValue());
                    }
                })
                .exceptionally(t -> {
                    // Only an exact CompletionException is unwrapped, so the caller sees the
                    // original cause; subclasses and other exceptions pass through as they are.
                    if (t.getClass() == CompletionException.class) {
                        t = t.getCause();
                    }
                    promise.completeExceptionally(t);
                    return null;
                });

        return promise;
    }
}
