package oracle.pgx.api.internal.synchronizer;

import static oracle.pgql.lang.ir.PgqlUtils.printIdentifier;

/**
 *
 * A query factory class for selecting new, updated and deleted vertices since the last Scn. The class builds
 * on a FlashbackQueryFactory
 *
 */
public final class VertexQueryFactory {
    private FlashbackQueryFactory factory;
    private FlashbackConfig config;

    /**
     * Constructs VertexQueryFactory object from given FlashbackQueryFactory object.
     *
     * @param factory the FlashbackQueryFactory object to use
     */
    public VertexQueryFactory(FlashbackQueryFactory factory) {
        this.factory = factory;
        this.config = factory.getConfig();
    }

    /**
     * Constructs a query which select added vertices since last scn.
     */
    public String selectAddedVertices() {
        // "I" and "U" are compared against versions_operation in the generated WHERE clause.
        return selectAddedVerticesOrVertexChanges("I");
    }

    /**
     * Constructs a query which selects vertices changes since the last scn.
     */
    public String selectVertexChanges() {
        return selectAddedVerticesOrVertexChanges("U");
    }

    /**
     * Constructs a query which selects vertices changes since the last scn. This API is used for both newly
     * added vertices and changed vertices, as the operation types are same for both cases that can be
     * read from versions clause.
     */
    private String selectAddedVerticesOrVertexChanges(String versionsOperation) {
        StringBuilder sb = new StringBuilder();

        // The degree of parallelism goes into a comment hint, so it is not validated here and a
        // bad value does not make the query fail.
        sb.append("SELECT /* parallel(").append(config.getDop()).append(") */ ")
                .append(printIdentifier(config.getKeyColumn()))
                .append(", versions_operation vo ");

        for (FlashbackPropertyConfig property : config.getProperties()) {
            String propertyName = property.getName();
            // A property with no column name is read from the column of the same name; the alias
            // keeps the property name so the result set can be read by property name.
            String columnName = (property.getColumnName() == null) ? propertyName : property.getColumnName();
            sb.append(", " + printIdentifier(columnName) + " AS " + printIdentifier(propertyName) + " ");
        }
        // Scn values and the operation code are concatenated into the SQL text rather than bound
        // as parameters.
        sb.append(", versions_startscn, versions_endscn, versions_xid ")
                .append(" from ").append(config.printTableName()).append(" versions between scn ")
                .append(factory.getStartScn())
                .append(" and ").append(factory.getLastScn())
                .append(" where versions_operation = '" + versionsOperation + "'");

        return sb.toString();
    }

    /**
     * Constructs a query which selects removed vertices since the last scn.
     *
     */
    public String selectRemovedVertices() {
        // Removals are built by the shared factory, keyed only by the key column.
        return factory.getRemovedElementsQuery(config.getKeyColumn());
    }

    public FlashbackConfig getConfig() {
        return config;
    }
}
