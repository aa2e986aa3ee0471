package oracle.pgx.api.expansion;

/**
 * Defines a certain strategy to be followed in case of property values merging upon expansion.
 *
 * This strategy shall be applied if a property value exists in the given graph and the one generated during the expansion.
 */
public enum PropertyMergeStrategy {
    /**
     * Keeps the property values from the current graph.
     */
    KEEP_CURRENT_VALUES,
    /**
     * Updates the property values of the current graph with the ones generated from the expansion.
     */
    UPDATE_WITH_NEW_VALUES;

    /**
     * @return the default strategy to be taken if no other was provided
     */
    public static PropertyMergeStrategy getDefault() {
        // The constructor uses this for both vertex and edge strategies, so changing it changes
        // both defaults.
        return UPDATE_WITH_NEW_VALUES;
    }
}
