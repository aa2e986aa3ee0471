package oracle.pgx.api.graphalteration;

import java.util.List;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.GraphPropertyConfig;

/**
 * Interface for the graph alteration empty entity provider builder (without any data elements).
 * To be noted that when a new vertex key mapping is specified as an attribute,
 * then this setting is also being used for any subsequent edge providers.
 */
public interface GraphAlterationEmptyProviderBuilder extends GraphAlterationBuilder {

    /**
     * Set the label of the entity provider that is being built.
     * This method is not mandatory, and by default, the provider label will be the same as the provider name.
     * Note that this method behaves identical to calling {@link EntityProviderConfigBuilder#setLabel(String)}.
     *
     * @param label Provider label
     * @return {@link GraphAlterationEmptyProviderBuilder} instance
     */
    GraphAlterationEmptyProviderBuilder setLabel(String label);

    /**
     * Set the underlying key type of the entity provider that is being built.
     * This method is not mandatory, and by default, the underlying key type will be detected automatically
     * during the graph alteration.
     * Note that this method behaves identical to calling {@link EntityProviderConfigBuilder#setKeyType(IdType)}.
     *
     * @param keyType Underlying key type
     * @return {@link GraphAlterationEmptyProviderBuilder} instance
     */
    GraphAlterationEmptyProviderBuilder setKeyType(IdType keyType);

    /**
     * Set the key column used for the entity provider that is being built.
     * This method is mandatory ONLY if a new vertex key mapping is being created.
     * An optional entity mapping can be specified for changing the current vertex mapping.
     * Note that this method behaves identical to calling {@link EntityProviderConfigBuilder#setKeyColumn(Object)}
     *
     * @param keyColumn Key column of the entity provider. Relevant only for edges
     * @return {@link GraphAlterationEmptyProviderBuilder} instance
     */
    GraphAlterationEmptyProviderBuilder setKeyColumn(Object keyColumn);

    /**
     * Create a key mapping between PGX IDs and external IDs.
     *
     * The PGX ID generated for each vertex is stored as a node property, labeled by
     * the default PGX ID property (see {@link PgxConfig.Fields#DEFAULT_ID_PROPERTY}),
     * which can be accessed using {@link PgxVertex#getId() the getId method of the vertex}.
     *
     * @param createKeyMapping Boolean value for key mapping toggle
     * @return {@link GraphAlterationEmptyProviderBuilder} instance
     */
    GraphAlterationEmptyProviderBuilder createKeyMapping(boolean createKeyMapping);

    /**
     * Add a property with defined type to property list for this provider.
     *
     * @param propertyName Property Name
     * @param propertyType PropertyType object reflecting the property data type
     * @return {@link GraphAlterationEmptyProviderBuilder} instance
     */
    GraphAlterationEmptyProviderBuilder addProperty(String propertyName, PropertyType propertyType);

    /**
     * Add a property to property list for this provider.
     *
     * @param propertyName Property Name
     * @param propertyType PropertyType object reflecting the property data type
     * @param rank         The header rank to which the property corresponds
     * @return {@link GraphAlterationEmptyProviderBuilder} instance
     */
    GraphAlterationEmptyProviderBuilder addProperty(String propertyName, PropertyType propertyType, int rank);

    /**
     * Add a property to property list for this provider.
     *
     * @param property GraphPropertyConfig object containing the property to be added
     * @return {@link GraphAlterationEmptyProviderBuilder} instance
     */
    GraphAlterationEmptyProviderBuilder addProperty(GraphPropertyConfig property);

    /**
     * Add multiple properties to property list for this provider.
     *
     * @param props Array of GraphPropertyConfig objects containing the properties to add
     * @return {@link GraphAlterationEmptyProviderBuilder} instance
     */
    GraphAlterationEmptyProviderBuilder addProperties(GraphPropertyConfig[] props);

    /**
     * Add multiple properties to property list for this provider.
     *
     * @param props List of GraphPropertyConfig objects containing the properties to add
     * @return {@link GraphAlterationEmptyProviderBuilder} instance
     */
    GraphAlterationEmptyProviderBuilder addProperties(List<GraphPropertyConfig> props);
}
