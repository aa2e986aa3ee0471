package oracle.pgx.api;

import oracle.pgx.common.types.IdType;

/*
* <p>A PGQL result element describes a single variable in the {@link PgqlResultSet}, when the result set was generated
using a
{@code SELECT var1 [AS alias1], var2 [AS alias2], ...} query.</p>
* <p>Given this PGQL result element type instance, one can use the following methods in {@link PgqlResultSet} to query
the
result set:
* <ul>
<li>{@link PgqlResultSet#getDate(int)}</li>
<li>{@link PgqlResultSet#getEdge(int)}</li>
<li>{@link PgqlResultSet#getEdge(java.lang.String)}</li>
<li>{@link PgqlResultSet#getLong(int)}</li>
<li>{@link PgqlResultSet#getLong(java.lang.String)}</li>
<li>{@link PgqlResultSet#getString(int)}</li>
<li>{@link PgqlResultSet#getString(java.lang.String)}</li>
<li>{@link PgqlResultSet#getTimestamp(int)}</li>
<li>{@link PgqlResultSet#getTimestamp(java.lang.String)}</li>
</ul>
*/
public class PgqlResultElement {

    /**
     * Each constant names the PgqlResultSet getter pair that reads a column of that kind.
     * VERTEX_LABELS, EDGE_LABEL, POINT2D and ARRAY name none.
     */
    public static enum Type {

        /**
        * An element of this type can be accessed using
        * {@link PgqlResultSet#getVertex(int)} and {@link PgqlResultSet#getVertex(java.lang.String)}.
        */
        VERTEX,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getEdge(int)} and {@link PgqlResultSet#getEdge(java.lang.String)}.
         */
        EDGE,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getInteger(int)} and {@link PgqlResultSet#getInteger(java.lang.String)}.
         */
        INTEGER,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getLong(int)} and {@link PgqlResultSet#getLong(java.lang.String)}.
         */
        LONG,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getDouble(int)} and {@link PgqlResultSet#getDouble(java.lang.String)}.
         */
        DOUBLE,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getString(int)} and {@link PgqlResultSet#getString(java.lang.String)}.
         */
        STRING,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getFloat(int)} and {@link PgqlResultSet#getFloat(java.lang.String)}.
         */
        FLOAT,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getBoolean(int)} and {@link PgqlResultSet#getBoolean(java.lang.String)}.
         */
        BOOLEAN,
        /**
         * An element of this type holds the labels of a vertex.
         */
        VERTEX_LABELS,
        /**
         * An element of this type holds the label of an edge.
         */
        EDGE_LABEL,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getDate(int)} and {@link PgqlResultSet#getDate(java.lang.String)}.
         */
        DATE,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getTime(int)} and {@link PgqlResultSet#getTime(java.lang.String)}.
         */
        TIME,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getTimestamp(int)} and {@link PgqlResultSet#getTimestamp(java.lang.String)}.
         */
        TIMESTAMP,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getTimeWithTimezone(int)} and {@link PgqlResultSet#getTimeWithTimezone(java.lang.String)}.
         */
        TIME_WITH_TIMEZONE,
        /**
         * An element of this type can be accessed using
         * {@link PgqlResultSet#getTimestampWithTimezone(int)} and {@link PgqlResultSet#getTimestampWithTimezone(java.lang.String)}.
         */
        TIMESTAMP_WITH_TIMEZONE,

        /**
         * An element of this type holds a two-dimensional point.
         */
        POINT2D,

        /**
         * An element of this type holds an array of values.
         */
        ARRAY;

        @Override
        public String toString() {
            // The lower-case constant name is the text form; for example TIME_WITH_TIMEZONE
            // becomes "time_with_timezone". Renaming a constant changes this text.
            return name().toLowerCase();
        }
    }

    /**
     * The fields are not final, and the no-arg constructor leaves all four null, so every getter
     * can return null.
     */
    private Type elementType;
    /**
     * Set only through the four-argument constructor; it stays null for non-array elements built
     * with the three-argument one.
     */
    private Type collectionElementType;
    private String varName;
    /**
     * Meaningful only for VERTEX and EDGE elements; for other types callers expect null here.
     */
    private IdType vertexEdgeIdType;

    /**
     * Leaves the type, collection type, variable name and id type all null.
     */
    public PgqlResultElement() {
    }

    /*
    * Constructs a PgqlResultElement with the given type, varName and id type. The collection element type will be null.
    *
    * @param elementType        The type of this element
    * @param varName            The variable name of the result element
    * @param vertexEdgeIdType   The id type of the vertices or edges of this element
    */
    public PgqlResultElement(Type elementType, String varName, IdType vertexEdgeIdType) {
        // Delegates with a null collection element type, so use this form only for non-array
        // elements.
        this(elementType, null, varName, vertexEdgeIdType);
    }

    /*
    
    Constructs a PgqlResultElement with the given type, collection element type, varName and id type.
    *
     * @param elementType           The type of this element
     * @param collectionElementType The collection element type of the result element (only exists if the result
     *                              element is an array)
     * @param varName               The variable name of the result element
     * @param vertexEdgeIdType      The id type of the vertices or edges of this element
     */
    public PgqlResultElement(Type elementType, Type collectionElementType, String varName, IdType vertexEdgeIdType) {
        // Values are stored without checks; nothing here ties collectionElementType to an ARRAY
        // elementType.
        this.elementType = elementType;
        this.collectionElementType = collectionElementType;
        this.varName = varName;
        this.vertexEdgeIdType = vertexEdgeIdType;
    }

    /*
    * @return the variable name assigned to represent this element in the result set
    */
    public String getVarName() {
        return varName;
    }

    /*
    * @return the type of this result element
    */
    public Type getElementType() {
        return elementType;
    }

    /*
     * @return the collection element type of this result element (only exists if the result
     *                          element is an array)
     */
    public Type getCollectionElementType() {
        return collectionElementType;
    }

    /*
    If {@link #getElementType()} is {@link PgqlResultElement.Type#VERTEX} or {@link PgqlResultElement.Type#EDGE} then
    this method returns the type (e.g. {@link IdType#INTEGER}) of the id of the corresponding vertices or edges. It
    returns null otherwise.
    * @see PgxVertex
    * @see PgxEdge
    * @return The id type of any vertices or edges in this result set, or null if this result set is not made up of
    * vertices or edges.
    */
    public IdType getVertexEdgeIdType() {
        return vertexEdgeIdType;
    }

}
