/*
 * Describes one small PGQL query as a set of options that a nested builder checks and then turns
 * into an immutable-looking but partly mutable argument object. The object is Serializable, so it
 * can travel as a string. generateQueryFromSerializedArgument restores it, sets the hop and filter
 * flags from the entity type, stores the property name, and calls generateQuery. generateQuery
 * then joins SELECT, MATCH, an optional WHERE and an optional ORDER BY/LIMIT/OFFSET into one query
 * string. The property name, the selection type and the skip flag can change after build.
 */
package oracle.pgx.api.internal;

import java.io.IOException;
import java.io.Serializable;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.Direction;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.util.SerializationHelper;

public class PgqlRedactionArgument implements Serializable {

    /**
     * Each constant picks the SELECT list in generateQuery: ID is id(v), EDGE_ID is id(e), DEST_ID
     * is id(w), LABEL is label(e) and LABELS is labels(v). PROPERTY and ID_AND_PROPERTY read the
     * property from v when noHopQuery is set, and from e otherwise.
     */
    public enum SelectionType { ID, EDGE_ID, DEST_ID, LABEL,
        LABELS, PROPERTY, ID_AND_PROPERTY };


    private PgxId graphId;
    /**
     * noHopQuery gives MATCH (v), while oneHopQuery gives (v), an edge e and (w). Builder.build
     * requires exactly one of them unless proxyUuid is set.
     */
    private boolean noHopQuery;
    private boolean oneHopQuery;
    private Direction direction;
    private String proxyUuid;
    private String propId;
    private SelectionType selectionType;
    /**
     * When not null, filterValue adds a WHERE on id(v) or id(e). If the matching key type is not
     * string, the value must parse as a long.
     */
    private String filterValue;
    private boolean filterOnSource;
    private boolean filterOnEdge;
    private boolean orderBy;
    private boolean orderByIdsOnly;
    private boolean ascending;
    /**
     * limit and offset reach the query only when orderBy is true.
     */
    private long limit;
    private long offset;

    /**
     * Not part of the constructor. It is set afterwards through setPropName and quoted with escape
     * when a PROPERTY or ID_AND_PROPERTY selection is built.
     */
    private String propName;

    /**
     * Starts false and can only be switched on, through setShouldSkipQuery; generateQuery does not
     * read it.
     */
    private boolean skipQuery;

    /**
     * Private, so instances come only from Builder.build after its checks, or from
     * deserialization.
     */
    private PgqlRedactionArgument(PgxId graphId, boolean noHopQuery,
                                  boolean oneHopQuery, Direction direction, String proxyUuid, String propId,
                                  SelectionType selectionType, String filterValue, boolean filterOnSource,
                                  boolean filterOnEdge, boolean orderBy, boolean orderByIdsOnly, boolean ascending,
                                  long limit, long offset) {
        this.graphId = graphId;
        this.noHopQuery = noHopQuery;
        this.oneHopQuery = oneHopQuery;
        this.direction = direction;
        this.proxyUuid = proxyUuid;
        this.propId = propId;
        this.selectionType = selectionType;
        this.filterValue = filterValue;
        this.filterOnSource = filterOnSource;
        this.filterOnEdge = filterOnEdge;
        this.orderBy = orderBy;
        this.orderByIdsOnly = orderByIdsOnly;
        this.ascending = ascending;
        this.limit = limit;
        this.offset = offset;
        this.skipQuery = false;
    }

    public static class Builder {

        private PgxId graphId;
        private boolean noHopQuery;
        private boolean oneHopQuery;
        private Direction direction;
        private String proxyUuid;
        private String propId;
        private SelectionType selectionType;
        private String filterValue;
        private boolean filterOnSource;
        private boolean filterOnEdge;
        private boolean orderBy;
        private boolean orderByIdsOnly;
        private boolean ascending;
        private long limit;
        private long offset;

        /**
         * direction, proxyUuid, propId, selectionType and filterValue stay null and ascending
         * stays false until set. A builder with no setters called fails in build because no hop
         * count is given.
         */
        public Builder() {
            noHopQuery = false;
            oneHopQuery =false;
            filterOnSource = false;
            filterOnEdge = false;
            orderBy = false;
            orderByIdsOnly = false;
            limit = 0;
            offset = 0;
        }

        public Builder setGraphId(PgxId graphId) {
            this.graphId = graphId;
            return this;
        }

        public Builder setIsNoHopQuery() {
            this.noHopQuery = true;
            return this;
        }

        public Builder setIsOneHopQuery() {
            this.oneHopQuery = true;
            return this;
        }

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setProxyUuid(String proxyUuid) {
            this.proxyUuid = proxyUuid;
            return this;
        }

        public Builder setPropId(String propId) {
            this.propId = propId;
            return this;
        }

        public Builder setSelectionType(SelectionType selectionType) {
            this.selectionType = selectionType;
            return this;
        }

        public Builder setFilterValue(String filterValue) {
            this.filterValue = filterValue;
            return this;
        }

        public Builder setFilterOnSource() {
            this.filterOnSource = true;
            return this;
        }

        public Builder setFilterOnEdge() {
            this.filterOnEdge = true;
            return this;
        }

        /**
         * Also turns orderBy on. generateQuery asserts that the selection type is then
         * ID_AND_PROPERTY, because the ORDER BY clause refers to the alias prop.
         */
        public Builder setOrderBy(boolean ascending, boolean orderByIdsOnly, long limit, long offset) {
            this.orderBy = true;
            this.orderByIdsOnly = orderByIdsOnly;
            this.ascending = ascending;
            this.limit = limit;
            this.offset = offset;
            return this;
        }

        /**
         * Checks run in this order and the first failing one throws. For example, with no proxy
         * and neither hop flag set, noHopQuery == oneHopQuery holds (false == false) and the
         * hop-count error is raised; both flags set fails the same way.
         */
        public PgqlRedactionArgument build() {
            if (proxyUuid != null && (noHopQuery || oneHopQuery)) {
                throw new IllegalArgumentException("The proxy cannot be set while the number of hops is set");
            }
            if (proxyUuid == null && noHopQuery == oneHopQuery) {
                throw new IllegalArgumentException("The number of hops must be specified exactly once");
            }
            if (filterOnSource && filterOnEdge) {
                throw new IllegalArgumentException("There must be at most one filter");
            }
            // A one-hop query has two ids it could filter on, so a filter value needs
            // filterOnSource or filterOnEdge to choose id(v) or id(e).
            if (filterValue != null && oneHopQuery && (!filterOnSource && !filterOnEdge)) {
                throw new IllegalArgumentException("When filtering with one hop, either filterOnSource or "
                        + "filterOnEdge must be set");
            }
            // generateQuery switches on direction for non-zero-hop queries, so a null direction
            // would fail there instead of here.
            if (oneHopQuery && direction == null) {
                throw new IllegalArgumentException("With one hop queries, direction must be set");
            }
            return new PgqlRedactionArgument(graphId, noHopQuery, oneHopQuery, direction,
                    proxyUuid, propId, selectionType, filterValue, filterOnSource, filterOnEdge,
                    orderBy, orderByIdsOnly, ascending, limit, offset);
        }
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * The assert is checked only when assertions are enabled; propName is stored either way.
     */
    public void setPropName(String propName) {
        assert proxyUuid != null || propId != null;
        this.propName = propName;
    }

    public void setSelectionType(SelectionType selectionType) {
        this.selectionType = selectionType;
    }

    public void setShouldSkipQuery() {
        this.skipQuery = true;
    }

    public PgxId getGraphId() {
        return graphId;
    }

    public boolean isNoHopQuery() {
        return noHopQuery;
    }

    public String getProxyUuid() {
        return proxyUuid;
    }

    public String getPropId() {
        return propId;
    }

    public String getPropName() {
        return propName;
    }

    public boolean shouldSkipQuery() {
        return skipQuery;
    }

    /**
     * A failure to read the serialized form (IOException or ClassNotFoundException) is rethrown as
     * IllegalArgumentException. The entity type must be applied before generateQuery, because it
     * sets the hop and filter flags the query shape depends on.
     */
    public static String generateQueryFromSerializedArgument(
            String serializedArgument, boolean isVertexEntityType, String propName,
            boolean hasStringVertexKey, boolean hasStringEdgeKey) {
        try {
            PgqlRedactionArgument arg =
                    (PgqlRedactionArgument) SerializationHelper.deserializeObject(serializedArgument);
            arg.updateFromEntityType(isVertexEntityType ? EntityType.VERTEX : EntityType.EDGE);
            arg.setPropName(propName);
            return arg.generateQuery(hasStringVertexKey, hasStringEdgeKey);
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Overwrites graphId with the proxy's graph id, then sets the hop and filter flags from the
     * proxy's entity type.
     */
    public void updateFromPropertyProxyInfo(PropertyProxyInfo propertyProxyInfo) {
        this.graphId = propertyProxyInfo.getGraphId();
        updateFromEntityType(propertyProxyInfo.getEntityType());
    }

    /**
     * VERTEX selects a zero-hop query filtered on id(v), and any other type a one-hop query
     * filtered on id(e). Flags are only set to true here and never cleared.
     */
    private void updateFromEntityType(EntityType entityType) {
        if (entityType == EntityType.VERTEX) {
            this.noHopQuery = true;
            this.filterOnSource = true;
        } else {
            this.oneHopQuery = true;
            this.filterOnEdge = true;
        }
    }

    /**
     * A null selectionType fails at the switch. Fields unused by a given shape are ignored; for
     * example, direction is not read for zero-hop queries.
     */
    public String generateQuery(boolean hasStringVertexKey, boolean hasStringEdgeKey) {
        // Build SELECT
        String query = "SELECT ";
        switch (selectionType) {
            case ID:
                query += "id(v)";
                break;
            case EDGE_ID:
                query += "id(e)";
                break;
            case DEST_ID:
                query += "id(w)";
                break;
            case LABEL:
                query += "label(e)";
                break;
            case LABELS:
                query += "labels(v)";
                break;
            case PROPERTY:
                if (noHopQuery) {
                    // The property name sits inside double quotes with backslashes and double
                    // quotes escaped; for example, the name a"b becomes v."a\"b".
                    query += "v.\"" + escape(propName, '"') + "\"";
                } else {
                    query += "e.\"" + escape(propName, '"') + "\"";
                }
                break;
            case ID_AND_PROPERTY:
                if (noHopQuery) {
                    // The alias prop is what the ORDER BY clause sorts on.
                    query += "id(v), v.\"" + escape(propName, '"') + "\" AS prop";
                } else {
                    query += "id(e), e.\"" + escape(propName, '"') + "\" AS prop";
                }
                break;
            default:
                throw new RuntimeException("Missing case for selection type");
        }

        // Build MATCH
        query += " MATCH ";
        // Zero-hop queries bind only v. Otherwise v is the source, e the edge and w the other end,
        // with the arrow direction taken from direction.
        if (noHopQuery) {
            query += "(v)";
        } else {
            query += "(v)";
            switch (direction) {
                case OUTGOING:
                    query += "-[e]->";
                    break;
                case INCOMING:
                    query += "<-[e]-";
                    break;
                case BOTH:
                    query += "-[e]-";
                    break;
                default:
                    throw new RuntimeException("Missing case for direction");
            }
            query += "(w)";
        }

        // Build WHERE
        if (filterValue != null) {
            query += " WHERE ";
            // noHopQuery wins over the filter flags, so a zero-hop query always filters on id(v).
            // For example, with a numeric vertex key the value " 42 " is trimmed and gives id(v) =
            // 42. With a string key, O'Brien becomes 'O\'Brien'. A non-numeric value with a
            // numeric key throws NumberFormatException.
            if (noHopQuery || filterOnSource) {
                query += "id(v) = ";
                if (hasStringVertexKey) {
                    query += "'" + escape(filterValue, '\'') + "'";
                } else {
                    query += Long.parseLong(filterValue.trim());
                }
            } else {
                assert filterOnEdge;
                query += "id(e) = ";
                if (hasStringEdgeKey) {
                    query += "'" + escape(filterValue, '\'') + "'";
                } else {
                    query += Long.parseLong(filterValue.trim());
                }
            }
        }

        // Build ORDER BY .. , LIMIT .., OFFSET ..
        if (orderBy) {
            assert selectionType == SelectionType.ID_AND_PROPERTY;
            query += " ORDER BY ";
            // Example: ascending, orderByIdsOnly false, zero hop, limit 10 and offset 20 gives "
            // ORDER BY prop ASC, id(v) ASC LIMIT 10 OFFSET 20". The id sort key breaks ties
            // between equal property values.
            if (!orderByIdsOnly) {
                query += ascending ? "prop ASC, " : "prop DESC, ";
            }
            if (noHopQuery) {
                query += "id(v) ";
            } else {
                query += "id(e) ";
            }
            if (ascending) {
                query += "ASC";
            } else {
                query += "DESC";
            }
            query += " LIMIT " + limit + " OFFSET " + offset;
        }

        return query;
    }

    /**
     * Returns null for null input. Backslashes are doubled first, so the backslashes added before
     * quotes are not doubled again.
     */
    private static String escape(String value, char quote) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace(String.valueOf(quote), "\\" + quote);
    }
}
