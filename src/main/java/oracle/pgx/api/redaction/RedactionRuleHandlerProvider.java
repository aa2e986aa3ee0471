/*
 * Hands out redaction rule handlers found through the plugin loader, falling back to
 * DefaultRedactionRuleHandler when no plugin is registered. The provider is a singleton created
 * lazily through a nested holder class, and each call builds a new handler from the first plugin
 * via getNewInstance.
 */
package oracle.pgx.api.redaction;

import java.util.Iterator;
import java.util.ServiceLoader;

import oracle.pgx.common.util.Plugins;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedactionRuleHandlerProvider {

    private final static Logger LOG = LoggerFactory.getLogger(RedactionRuleHandlerProvider.class);

    private ServiceLoader<RedactionRuleHandler> loader = Plugins
            .loadPlugins(RedactionRuleHandler.class);

    private RedactionRuleHandlerProvider() {
    }

    private static final class ProviderHolder {
        private static RedactionRuleHandlerProvider provider = new
                RedactionRuleHandlerProvider();
    }

    public static RedactionRuleHandlerProvider getInstance() {
        return ProviderHolder.provider;
    }

    /**
     * Synchronized because a ServiceLoader and its iterators must not be used by several threads
     * at once.
     */
    public synchronized RedactionRuleHandler getService() {
        final Iterator<RedactionRuleHandler> serviceIterator = loader.iterator();
        if (serviceIterator.hasNext()) {
            final RedactionRuleHandler instance = serviceIterator.next().getNewInstance();
            LOG.debug("implementation of type {} used", instance.getClass());
            return instance;
        }
        LOG.debug("default implementation used");
        return (new DefaultRedactionRuleHandler());
    }
}
