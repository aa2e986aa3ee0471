package oracle.pgx.api.redaction;

/**
 * Abstract class that allows the server-side to register to the client-side a facility in order to clear some caches
 *
 */
public abstract class GraphRedactionCacheClearer {
    /**
     * Clears some redaction-related caches
     */
    public abstract void clear();
}
