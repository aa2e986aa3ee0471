package oracle.pgx.api;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.OnInvalidChange;

/**
 * Interface to fetch a {@link GraphDelta} from an external system and apply it to a base graph.
 *
 * For example, a FlashbackSynchronizer can create a GraphDelta from the redo log of a relational database for a
 * partitioned graph through Oracle Flashback Technology.
 *
 * The GraphDelta can then be applied to a base graph using the apply() method.
 * <pre>{@code
 *
 * // #################### EXAMPLE USERCODE ####################
 * // create synchronizer from configurations and initialize connection
 * // fetch and apply
 * synchronizer.fetch();
 * synchronizer.apply();
 *
 * // also a shorthand
 * synchronizer.sync();
 *
 * // save results to the database if necessary
 * graph.commit(connection, "log message");
 * }</pre>
 */
public interface Synchronizer {

    /**
     * Create a GraphDelta based on a base graph.
     * The PgxGraph provided to apply must have been created from this GraphDelta otherwise apply() will fail.
     *
     * @throws SQLException, in case of SQL problems in underlying implementations
     */
    void fetch() throws SQLException;

    /**
     * Apply the last fetched GraphDelta to the base graph.
     *
     * @return the graph created from the base graph and the GraphDelta.
     */
    PgxGraph apply();

    /**
     * Returns a graph delta generated from a synchronizer fetch or null if fetch has not yet been called.
     * @return graph delta from synchronizer of null
     */
    GraphDelta getGraphDelta();

    /**
     * As a convenient short-hand, use the fetch and apply functions directly.
     * sync() essentially does the same as below:
     * <pre>{@code
     * synchronizer.fetch();
     * return synchronizer.apply();
     * }</pre>
     *
     * @return the graph after the refresh has been applied
     * @throws SQLException, in case of SQL problems in underlying implementations
     */
    default PgxGraph sync() throws SQLException {
        // Fetch runs first so that apply works on the newly fetched delta. If fetch throws, apply
        // is never reached.
        fetch();
        return apply();
    }

    /**
     * Builder pattern to create Synchronizer implementations.
     * Allows to inject existing connections and to specify base graph and type of synchronizer.
     */
    class Builder<T extends Synchronizer> {

        private Class<T> type;
        private PgxGraph graph;
        private Connection connection;
        /**
         * Starts as ERROR, so invalid changes fail unless a different policy is set.
         */
        private OnInvalidChange invalidChangePolicy = OnInvalidChange.ERROR;

        /**
         * Set the type of Synchronizer to be created by this builder
         * @param type the class of the Synchronizer type to be built
         * @return the Builder
         */
        public Builder<T> setType(Class<T> type) {
            this.type = type;
            return this;
        }

        /**
         * Set the policy for handling invalid vertex/edge changes the apply method is called.
         * <p>
         * An invalid change could be for example an inserted edge that references a non-existing vertex id,
         * an updated property that doesn't exist in the schema
         * or an updated edge id that was also inserted previously instead of being deleted.
         * The default invalid change action is ERROR.
         * </p>
         * @param invalidChangePolicy the action to be performed upon detection of invalid changes.
         * @return the Builder
         */
        public Builder<T> setInvalidChangePolicy(OnInvalidChange invalidChangePolicy) {
            this.invalidChangePolicy = invalidChangePolicy;
            return this;
        }

        /**
         * Set the graph on which the synchronizer will be applied.
         * @param graph the graph to be used as starting point for the delta
         * @return the builder
         */
        public Builder<T> setGraph(PgxGraph graph) {
            this.graph = graph;
            return this;
        }

        /**
         * Set (optional) a connection instance to be used internally.
         * <p>
         *     Will only be used if it is relevant for the Synchronizer implementation
         * </p>
         * @param connection the connection instance to be used.
         * @return the Builder.
         */
        public Builder<T> setConnection(Connection connection) {
            this.connection = connection;
            return this;
        }

        @SuppressWarnings("unchecked")
        public T build() {
            // The graph is required for every synchronizer type, so its absence is checked before
            // the type is examined.
            if (graph == null) {
                throw new IllegalArgumentException("graph not provided");
            }
            // Compares the exact class, so subclasses or other types, including a null type, fall
            // through to the unsupported-type error.
            if (type == FlashbackSynchronizer.class) {
                // An injected connection is used when present. Otherwise the synchronizer is
                // created without one.
                if (connection != null) {
                    return (T) new FlashbackSynchronizer(graph, invalidChangePolicy, connection);
                } else {
                    return (T) new FlashbackSynchronizer(graph, invalidChangePolicy);
                }
            }

            throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_TYPE", type));
        }

    }

}
