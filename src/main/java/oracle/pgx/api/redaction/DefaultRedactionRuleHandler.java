/*
 * Stands in for a handler when redaction is switched off. Adding or removing a rule always throws
 * UnsupportedOperationException with the REDACTION_DISABLED message. Loading rules from a graph
 * config succeeds only if the config declares no redaction rules. Every query reports no rules,
 * and copying or clearing changes nothing. getNewInstance hands out a separate handler of the same
 * kind.
 */
package oracle.pgx.api.redaction;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import oracle.pgx.common.auth.PgxUser;
import oracle.pgx.common.types.AuthorizationType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.Versions;
import oracle.pgx.config.AbstractPartitionedGraphConfig;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.PgxRedactionRuleConfig;

/**
 * No-op version of {@code RedactionRuleHandler} which simply returns the results
 * without any redaction information or query re-organization
 */
public class DefaultRedactionRuleHandler implements RedactionRuleHandler {

    @Override
    public RedactionRuleHandler getNewInstance() {
        return new DefaultRedactionRuleHandler();
    }

    @Override
    public void addRedactionRule(GraphRedactionCacheClearer cacheClearer, PgxRedactionRuleConfig ruleConfig, AuthorizationType type, List<String> vertexProperties, List<String> edgeProperties, String... names) {
        // The cache clearer, rule config and property lists are not touched before throwing.
        throw new UnsupportedOperationException(ErrorMessages.getMessage("REDACTION_DISABLED"));
    }

    @Override
    public void addRedactionRulesFromConfig(GraphConfig graphconfig, List<String> vertexProperties, List<String> edgeProperties) {
        // Nothing is registered. The config is only checked for rules that would need redaction.
        checkRedactionFreeConfig(graphconfig);
    }

    @Override
    public void addRedactionRulesFromConfig(GraphRedactionCacheClearer cacheClearer, GraphConfig graphconfig, List<String> vertexProperties, List<String> edgeProperties) {
        checkRedactionFreeConfig(graphconfig);
    }

    /**
     * Only partitioned graph configs are inspected, and any other GraphConfig passes. A
     * partitioned config must have both its rule list and its rules mapping empty. For example,
     * one mapping with no rules still throws.
     */
    private void checkRedactionFreeConfig(GraphConfig graphconfig) {
        if (!(graphconfig instanceof AbstractPartitionedGraphConfig)) {
            return;
        }

        final AbstractPartitionedGraphConfig config = (AbstractPartitionedGraphConfig) graphconfig;
        if (config.getRedactionRules().isEmpty() && config.getRulesMapping().isEmpty()) {
            return;
        }

        throw new UnsupportedOperationException(ErrorMessages.getMessage("REDACTION_DISABLED"));
    }

    @Override
    public void removeRedactionRule(GraphRedactionCacheClearer cacheClearer, PgxRedactionRuleConfig ruleConfig, AuthorizationType type, String... names) {
        // Removal is refused like addition, even when the rule was never added.
        throw new UnsupportedOperationException(ErrorMessages.getMessage("REDACTION_DISABLED"));
    }

    @Override
    public List<PgxRedactionRuleConfig> getRedactionRules(AuthorizationType type, String name) {
        // The returned list is immutable, so callers cannot add rules through it.
        return Collections.emptyList();
    }

    @Override
    public Set<PgxRedactionRuleConfig> getRedactionRules(PgxUser user) {
        // The same empty result is returned for any user, including null.
        return Collections.emptySet();
    }

    @Override
    public boolean hasRedactionRules(PgxUser user) {
        // Always false, which matches the empty results of getRedactionRules.
        return false;
    }

    @Override
    public boolean hasEntityRedactionRules(EntityType entityType, PgxUser user) {
        return false;
    }

    @Override
    public boolean hasRedactionRulesForProperty(EntityType entityType, String propName, PgxUser user) {
        return false;
    }

    @Override
    public void copyRedactionRules(RedactionRuleHandler previousRedactionRules) {
    }

    @Override
    public void clear() {
    }

    public String getVersion() {
        // The version is looked up by the runtime class of the handler.
        return Versions.getVersionOf(this.getClass());
    }

}
