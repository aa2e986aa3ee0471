package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import oracle.pgx.common.util.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractClientConfig extends AbstractConfig {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractClientConfig.class);

    /**
     * Returns an instance of Config from a map of values.
     *
     * @param values the values to set
     * @return the config instance
     * @throws IllegalArgumentException when values are incorrect
     * @throws NullPointerException     when values are null
     */
    public static ClientConfig getInstance(Map<ClientConfig.Field, Object> values) {
        // The values are turned into JSON and parsed again, so builder input goes through the same
        // strict checks and default filling as a config file.
        try (InputStream is = JsonUtil.toJsonInputStream(values)) {
            // Strict parsing with no parent path; bad or unknown values come back as
            // IllegalArgumentException, as the javadoc states.
            ClientConfig config = ClientConfig.parse(is, true, null);

            // Checked first so that no per-field strings are built when debug logging is off.
            if (LOG.isDebugEnabled()) {
                for (ClientConfig.Field field : ClientConfig.Field.values()) {
                    LOG.debug("[" + field.toKey() + "=" + config.getValues().get(field) + "]");
                }
            }

            return config;
        } catch (IOException e) {
            // I/O failures are reported as IllegalArgumentException so callers only handle the
            // documented unchecked exceptions.
            throw new IllegalArgumentException(e);
        }
    }

    public abstract String getBaseUrl();

    /**
     * Cleans the PGX base URL to ensure proper functioning of the API.
     * <p>
     * Namely, this ensures that: - URL starts with `http://` or `https://` (`https://` is prepended
     * if neither is present) - URL does not end with trailing slash
     * </p>
     */
    public String getCleanedBaseUrl() {
        String baseUrl = getBaseUrl();
        if (!(baseUrl.startsWith("http://") || baseUrl.startsWith("https://"))) {
            baseUrl = "https://" + baseUrl;
        }
        // Only one trailing slash is removed, so "host//" becomes "host/".
        if ((baseUrl.length() > 0) && (baseUrl.charAt(baseUrl.length() - 1) == '/')) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl;
    }
}
