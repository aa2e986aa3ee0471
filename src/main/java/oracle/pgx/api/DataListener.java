package oracle.pgx.api;

/**
 * A listener on the data behind a graph, as exchanged with the engine in pairs of lists.
 */
public interface DataListener {
}
