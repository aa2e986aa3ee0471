package oracle.pgx.common;

/**
 * Status of an asynchronous request, exchanged as JSON.
 */
public class AsyncStatus {
}
