/*
 * Turns the rows of JDBC result sets into changes on a graph change set. Each public method reads
 * a result set to its end and takes the key column from every row. It then adds, updates or
 * removes a vertex or edge with that key, and for additions and updates it also copies the
 * configured non-key properties. For every row, the graph's id strategy decides the form of the
 * id: either a partitioned id that carries the provider name, or a plain id with the provider name
 * set as its label. The static helper runs a query, hands the open result set to one of these
 * methods through the functional interface, and closes it afterwards.
 */
package oracle.pgx.api.internal.synchronizer;

import static oracle.pgx.api.internal.synchronizer.ResultSetConverter.getKeyColumnValue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.pgx.api.EdgeBuilder;
import oracle.pgx.api.GraphChangeSet;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.VertexBuilder;
import oracle.pgx.common.PartitionedId;
import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.RdbmsEntityProviderConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Adds resultSets of select/delete to a ChangeSet object.
 *
 */
public class ResultSetToChangeSetHandler {

    /**
     * Every method writes into this one change set, so rows from several providers and operations
     * collect in the same object that the caller passed in.
     */
    private GraphChangeSet changeSet;
    /**
     * Read only for its vertex and edge id strategies, which decide how each key is wrapped.
     */
    private PgxGraph graph;

    private static final Logger LOG = LoggerFactory.getLogger(ResultSetToChangeSetHandler.class);

    public ResultSetToChangeSetHandler(GraphChangeSet changeSet, PgxGraph graph) {
        this.changeSet = changeSet;
        this.graph = graph;
    }

    public long addEdgesToChangeSet(ResultSet rs, RdbmsEntityProviderConfig rdbmsProvider) throws SQLException {
        LOG.debug("Adding edges resultSet to changeset for: {}", rdbmsProvider.getName());
        long addedEdges = 0;
        // Reads from the result set's current position to its end; an empty set leaves the change
        // set unchanged and returns 0.
        while (rs.next()) {
            Object edgeId = getKeyColumnValue(rs, rdbmsProvider);
            Object destId = getKeyColumnValue(
                    rs, rdbmsProvider.getDestinationVertexKeyType(), rdbmsProvider.getDestinationColumn());
            // The source and destination keys are read with their own key types and columns from
            // the provider config, while the edge key uses the provider's own key settings.
            Object sourceId = getKeyColumnValue(rs, rdbmsProvider.getSourceVertexKeyType(), rdbmsProvider.getSourceColumn());

            // With partitioned ids the provider names are carried inside the ids, so no label is
            // set; otherwise the numeric edge id is converted to long, which throws
            // ClassCastException if the key column does not yield a Number.
            EdgeBuilder edgeBuilder = (graph.getEdgeIdStrategy() == IdStrategy.PARTITIONED_IDS)
                    ? changeSet.addEdge(
                            PartitionedId.createPartitionedId(rdbmsProvider.getName(), edgeId),
                            PartitionedId.createPartitionedId(rdbmsProvider.getSourceVertexProvider(), sourceId),
                            PartitionedId.createPartitionedId(rdbmsProvider.getDestinationVertexProvider(), destId)
                        )
                    : changeSet.addEdge(((Number) edgeId).longValue(), sourceId, destId).setLabel(rdbmsProvider.getName());
            addPropertiesToGraphBuilder(edgeBuilder, rs, rdbmsProvider);
            // Counts rows, not distinct edges, so a key that appears in two rows is counted twice.
            addedEdges++;
        }
        return addedEdges;
    }

    public long addVerticesToChangeSet(ResultSet rs, RdbmsEntityProviderConfig rdbmsProvider)
            throws SQLException {
        LOG.debug("Adding vertices resultSet to changeset for: {}", rdbmsProvider.getName());
        long addedVertices = 0;
        while (rs.next()) {
            Object vertexId = getKeyColumnValue(rs, rdbmsProvider);

            // Unlike edge keys, a vertex key is passed on as read, with no numeric conversion. For
            // example, provider "Person" with key 7 gives a partitioned id built from ("Person",
            // 7) and no label, or otherwise vertex 7 with the label "Person".
            VertexBuilder vertexBuilder = (graph.getVertexIdStrategy() == IdStrategy.PARTITIONED_IDS)
                    ? changeSet.addVertex(
                        PartitionedId.createPartitionedId(rdbmsProvider.getName(), vertexId)
                    )
                    : changeSet.addVertex(vertexId).addLabel(rdbmsProvider.getName());
            addPropertiesToGraphBuilder(vertexBuilder, rs, rdbmsProvider);
            addedVertices++;
        }
        return addedVertices;
    }

    public long removeEdgesFromChangeSet(ResultSet rs, RdbmsEntityProviderConfig rdbmsProvider)
            throws SQLException {
        LOG.debug("Removing edges resultSet to changeset for: {}", rdbmsProvider.getName());
        long removedEdges = 0;
        while (rs.next()) {
            Object edgeId = getKeyColumnValue(rs, rdbmsProvider);

            // Removals copy no properties, so the query only needs to return the key column.
            if (graph.getEdgeIdStrategy() == IdStrategy.PARTITIONED_IDS) {
                changeSet.removeEdge(PartitionedId.createPartitionedId(rdbmsProvider.getName(), edgeId));
            } else {
                // Same long conversion as when adding, so a non-numeric edge key fails here too.
                changeSet.removeEdge(((Number) edgeId).longValue());
            }
            removedEdges++;
        }
        return removedEdges;
    }

    public long removeVerticesFromChangeSet(ResultSet rs, RdbmsEntityProviderConfig rdbmsProvider)
            throws SQLException {
        LOG.debug("Removing vertices resultSet to changeset for: {}", rdbmsProvider.getName());
        long removedVertices = 0;
        while (rs.next()) {
            Object vertexId = getKeyColumnValue(rs, rdbmsProvider);
            if (graph.getVertexIdStrategy() == IdStrategy.PARTITIONED_IDS) {
                changeSet.removeVertex(PartitionedId.createPartitionedId(rdbmsProvider.getName(), vertexId));
            } else {
                changeSet.removeVertex(vertexId);
            }
            removedVertices++;
        }
        return removedVertices;
    }

    public long updateEdgesToChangeSet(ResultSet rs, RdbmsEntityProviderConfig rdbmsProvider)
            throws SQLException {
        LOG.debug("Updating edges resultSet to changeset for: {}", rdbmsProvider.getName());
        long updatedEdges = 0;
        while (rs.next()) {
            Object edgeId = getKeyColumnValue(rs, rdbmsProvider);

            // An update sets the label again on each row and then overwrites the non-key
            // properties with the row's values.
            EdgeBuilder edgeBuilder = graph.getEdgeIdStrategy() == IdStrategy.PARTITIONED_IDS
                    ? changeSet.updateEdge(PartitionedId.createPartitionedId(rdbmsProvider.getName(), edgeId))
                    : changeSet.updateEdge(((Number) edgeId).longValue()).setLabel(rdbmsProvider.getName());
            addPropertiesToGraphBuilder(edgeBuilder, rs, rdbmsProvider);
            updatedEdges++;
        }
        return updatedEdges;
    }

    public long updateVerticesToChangeSet(ResultSet rs, RdbmsEntityProviderConfig rdbmsProvider)
            throws SQLException {
        LOG.debug("Updating vertices resultSet to changeset for: {}", rdbmsProvider.getName());
        long updatedVertices = 0;
        while (rs.next()) {
            Object vertexId = getKeyColumnValue(rs, rdbmsProvider);

            VertexBuilder vertexBuilder = (graph.getVertexIdStrategy() == IdStrategy.PARTITIONED_IDS)
                    ? changeSet.updateVertex(PartitionedId.createPartitionedId(rdbmsProvider.getName(), vertexId))
                    : changeSet.updateVertex(vertexId).addLabel(rdbmsProvider.getName());
            addPropertiesToGraphBuilder(vertexBuilder, rs, rdbmsProvider);
            updatedVertices++;
        }
        return updatedVertices;
    }

    /**
     * Copies each configured property whose name differs from the provider's key column. The value
     * is read from the result-set column named after the property, not after its source column, so
     * the query must return each property under its property name.
     */
    void addPropertiesToGraphBuilder(VertexBuilder builder, ResultSet rs, RdbmsEntityProviderConfig provider)
            throws SQLException {
        for(GraphPropertyConfig propConfig : provider.getProps()) {
            if(!propConfig.getName().equals(provider.getKeyColumn())) {
                builder.setProperty(
                        propConfig.getName(),
                        ResultSetConverter.getParsedObject(rs, propConfig.getName(), propConfig.getType())
                );
            }
        }
    }

    /**
     * Uses the same loop as the vertex overload; it is a separate method because VertexBuilder and
     * EdgeBuilder are separate parameter types here.
     */
    void addPropertiesToGraphBuilder(EdgeBuilder builder, ResultSet rs, RdbmsEntityProviderConfig provider)
            throws SQLException {
        for (GraphPropertyConfig propConfig : provider.getProps()) {
            if (!propConfig.getName().equals(provider.getKeyColumn())) {
                builder.setProperty(
                        propConfig.getName(),
                        ResultSetConverter.getParsedObject(
                                rs,
                                propConfig.getName(),
                                propConfig.getType()
                        )
                );
            }
        }
    }

    /**
     * Try-with-resources closes the result set even if the action throws, but the statement stays
     * open for the caller. A typical call is fetchAndAddToChangeSet(stmt, query,
     * handler::removeEdgesFromChangeSet, provider), which returns the number of rows processed.
     */
    public static long fetchAndAddToChangeSet(Statement statement, String query, ResultSetToChangeSet action,
                                       RdbmsEntityProviderConfig provider) throws SQLException {
        try (ResultSet rs = statement.executeQuery(query)) {
            long affected = action.addToChangeSet(rs, provider);
            return affected;
        }
    }

    /**
     * Matches the signature of the six public handler methods, so any of them can be passed as a
     * method reference.
     */
    public interface ResultSetToChangeSet {
        long addToChangeSet(ResultSet resultSet, RdbmsEntityProviderConfig provider) throws SQLException;
    }
}
