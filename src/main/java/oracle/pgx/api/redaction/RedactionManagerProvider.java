package oracle.pgx.api.redaction;

import java.util.Iterator;
import java.util.ServiceLoader;

import oracle.pgx.common.util.Plugins;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lazily picks one RedactionManager for the whole process, falling back to DefaultRedactionManager
 * when no plugin is found.
 */
public class RedactionManagerProvider {

    private final static Logger LOG = LoggerFactory.getLogger(RedactionManagerProvider.class);
    private static RedactionManagerProvider provider = null;
    private ServiceLoader<RedactionManager> loader = Plugins.loadPlugins(RedactionManager.class);
    private RedactionManager service = null;

    private RedactionManagerProvider() {
    }

    /**
     * The null check is not synchronized, so two threads calling at first use may each create a
     * provider.
     */
    public static RedactionManagerProvider getInstance() {
        if (provider == null) {
            provider = new RedactionManagerProvider();
        }
        return provider;
    }

    public RedactionManager getService() {
        // currently we just return the first provider found or the builtin default provider see
        // loader documentation for details
        return getSingletonService();
    }

    /**
     * Caches the first loaded service, so later plugins on the classpath are never consulted after
     * the first call.
     */
    private RedactionManager getSingletonService() {
        if (service != null) {
            return service;
        } else {
            final Iterator<RedactionManager> serviceIterator = loader.iterator();
            if (serviceIterator.hasNext()) {
                service = serviceIterator.next();
                LOG.debug("implementation of type {} used", service.getClass());
            } else {
                /*
                 *  empty default implementation which does not change the behavior of the default
                 *  loader in engine when the redaction module is not present
                 */
                LOG.debug("default implementation used");
                // Keeps callers working without a redaction module; the default is cached like a
                // loaded plugin.
                service = new DefaultRedactionManager();
            }
            return service;
        }
    }
}
