/*
 * Mutable carrier for the outcome of one analysis run: success and cancel flags, any exception,
 * the typed return value and the elapsed milliseconds. Fields keep Java defaults (false, null, 0)
 * until set, and the setters enforce no consistency between them. This is why runAnalysis checks
 * getException before using the return value.
 */
package oracle.pgx.api.internal;

import oracle.pgx.common.util.PrettyPrint;

public class AnalysisResult<T> {
    private boolean success;
    private boolean canceled;
    private Throwable exception;
    private T returnValue;
    private long executionTimeMs;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setReturnValue(T returnValue) {
        this.returnValue = returnValue;
    }

    public void setExecutionTimeMs(long executionTimeMs) {
        this.executionTimeMs = executionTimeMs;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Throwable getException() {
        return exception;
    }

    public T getReturnValue() {
        return returnValue;
    }

    public long getExecutionTimeMs() {
        return executionTimeMs;
    }

    @Override
    public String toString() {
        // Delegates formatting to PrettyPrint.prettify on this whole object.
        return PrettyPrint.prettify(this);
    }
}
