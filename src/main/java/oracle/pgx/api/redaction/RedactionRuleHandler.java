package oracle.pgx.api.redaction;

import java.util.List;
import java.util.Set;

import oracle.pgx.common.Plugin;
import oracle.pgx.common.auth.PgxUser;
import oracle.pgx.common.types.AuthorizationType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.PgxRedactionRuleConfig;

/**
 * Holds the redaction rules of one graph and answers whether a user, role or property is affected
 * by them.
 */
public interface RedactionRuleHandler extends Plugin {

    /**
     * Providers call this per request, so each graph gets its own handler rather than sharing the
     * loaded plugin object.
     */
    RedactionRuleHandler getNewInstance();

    /**
     * Adds a new redaction rule to the given graph.
     *
     * @param graph             the graph whose redaction cache is cleared
     * @param ruleConfig        configured redaction rule
     * @param authorizationType the authorization type
     * @param entityTypes       entity types on which redaction should be applied to ("VERTEX" and/or
     *                          "EDGE");
     *                          if null or empty, "VERTEX" and "EDGE" are used
     * @param elementKeys       entity keys on which redaction should be applied. If null or empty, the
     *                          default element key is
     *                          attached.
     * @param appNames          the names the rule applies to
     */
    void addRedactionRule(GraphRedactionCacheClearer graph, PgxRedactionRuleConfig ruleConfig,
        AuthorizationType authorizationType, List<String> entityTypes, List<String> elementKeys,
        String... appNames);

    /**
     * This overload has no cache clearer, so only the rules are added; the other overload also
     * clears the graph's redaction cache.
     */
    void addRedactionRulesFromConfig(GraphConfig cfg, List<String> entityTypes, List<String>
            elementKeys);

    void addRedactionRulesFromConfig(GraphRedactionCacheClearer graph, GraphConfig cfg, List<String>
            entityTypes, List<String> elementKeys);

    /**
     * Removes a given configured redaction rule from the given graph instance.
     *
     * @param graph             the graph whose redaction cache is cleared
     * @param ruleConfig        configured redaction rule
     * @param authorizationType the authorization type
     * @param appNames          the names the rule is removed from
     */
    void removeRedactionRule(GraphRedactionCacheClearer graph, PgxRedactionRuleConfig ruleConfig,
            AuthorizationType authorizationType, String... appNames);

    /**
     * Gets the list of RedactionRules for role/user.
     *
     * @param type the authorization type
     * @param role the role or user name
     * @return the redaction rules
     */
    List<PgxRedactionRuleConfig> getRedactionRules(AuthorizationType type, String role);

    /**
     * Gets the Set of RedactionRules for user
     *
     * @param user the user
     * @return the redaction rules
     */
    Set<PgxRedactionRuleConfig> getRedactionRules(PgxUser user);

    /**
     * @param user the user
     * @return True if redaction rules are defined for roles of the user.
     */
    boolean hasRedactionRules(PgxUser user);

    /**
     * Indicates whether redaction is (potentially) defined for the given element/entities.
     *
     * @param entityType the entity type
     * @param user       the user
     * @return whether entity redaction rules exist
     */
    boolean hasEntityRedactionRules(EntityType entityType, PgxUser user);

    /**
     * Returns whether or not redaction rules exist for this redaction rule handler for the specified
     * property name on this entity type.
     *
     * @param entityType   entity type (i.e. vertex or edge) on which redaction is applied
     * @param propertyName the property name
     * @param user         the user being evaluated against redaction rules
     * @return whether or not redaction rules exist for this redaction rule handler for the specified
     *          property name on this entity type
     */
    boolean hasRedactionRulesForProperty(EntityType entityType, String propertyName, PgxUser user);

    /**
     * Copies the rules of another handler into this one, for example when a graph is cloned and
     * must keep the same redaction.
     */
    void copyRedactionRules(RedactionRuleHandler other);

    /**
     * Removes all redaction rules.
     */
    void clear();
}
