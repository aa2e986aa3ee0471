package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * API for creating a configuration for PGX clients.
 */
public class ClientConfig extends AbstractClientConfig {

    /**
     * Enum of client configuration values with their corresponding names.
     * <p>
     * For each field, possible aliases and default values are set.
     */
    public enum Field implements ConfigField {
        /**
         * Arguments in order are aliases, singleton-list aliases, type, required, default, array,
         * path, sensitive, hidden. Each constant's type must match the cast in its accessor, or
         * that accessor throws ClassCastException.
         */
        BASE_URL(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false,
                 false),
        USERNAME(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false,
                 false),
        PASSWORD(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, true,
                 false),
        PREFETCH_SIZE(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 2048, false, false, false,
                      false),
        UPLOAD_BATCH_SIZE(Collections.emptyList(), Collections.emptyList(), Integer.class, false,
                          65536, false, false, false, false),
        REMOTE_FUTURE_TIMEOUT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 300000, false,
                              false, false, false),
        REMOTE_FUTURE_PENDING_RETRY_INTERVAL(Collections.emptyList(), Collections.emptyList(), Integer.class, false,
                                             500, false, false, false, false),
        ENABLE_CCTRACE(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false,
                       false, false),
        CCTRACE_OUT(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false,
                    false),
        CCTRACE_PRINT_STACKTRACES(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false,
                                  false, false, false),
        /**
         * path is true only for KEYSTORE and TRUSTSTORE.
         */
        KEYSTORE(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false,
                 false),
        TRUSTSTORE(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false,
                   false),
        ACCESS_TOKEN(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, true,
                     false),
        MAX_CLIENT_HTTP_CONNECTIONS(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 2, false,
                                    false, false, false),
        CLIENT_SERVER_INTERACTION_MODE(Collections.emptyList(), Collections.emptyList(), InteractionMode.class, false,
                                       InteractionMode.ASYNC_POLLING, false, false, false, false),
        TLS_VERSION(Collections.emptyList(), Collections.emptyList(), String.class, false, "TLSv1.2", false, false,
                    false, false),
        REALM_CLIENT_CONFIG(Collections.emptyList(), Collections.emptyList(), Map.class, false,
                            Collections.<String, Object>emptyMap(),
                            false, false, false, false);

        private final List<String> aliases;
        private final List<String> singletonListAliases;
        private final Class<?> type;
        private final boolean required;
        private final Object defaultVal;
        private final boolean array;
        private final boolean path;
        private final boolean sensitive;
        private final boolean hidden;

        /**
         * Creates a ClientConfig field.
         *
         * @param aliases                  key alias values for this field
         * @param singletonListKeyAliases  key aliases whose value is a singleton list
         * @param type                     the type of field
         * @param required                 whether the field is required
         * @param factoryDefaultVal        the default value for this field
         * @param array                    whether it's an array field
         * @param path                     whether this field is value of type {@link java.nio.file.Path}
         * @param sensitive                whether this field value is sensitive
         * @param hidden                   whether this field is hidden for PGX end-users. If true, this
         *                                 field cannot be set in the configuration file by the end-user.
         */
        Field(List<String> aliases, List<String> singletonListKeyAliases, Class<?> type, boolean required,
              Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListKeyAliases;
            this.type = type;
            this.required = required;
            // The default is looked up by file name and constant, with the listed value as the
            // fallback. It is resolved once, when the enum initializes, so later changes to that
            // source are not seen.
            this.defaultVal = getDefault("client.json", this, factoryDefaultVal);
            this.array = array;
            this.path = path;
            this.sensitive = sensitive;
            this.hidden = hidden;
        }

        /**
         * Returns a list of aliases for this field that is supported in the JSON format.
         *
         * @return the list of aliases
         */
        public List<String> getKeyAliases() {
            return aliases;
        }

        public List<String> getSingletonListKeyAliases() {
            return singletonListAliases;
        }

        /**
         * Returns the type for this field
         *
         * @return the type
         */
        @Override
        public Class<?> getType() {
            return type;
        }

        /**
         * Returns whether the field is mandatory.
         *
         * @return mandatory or not
         */
        public boolean isRequired() {
            return required;
        }

        /**
         * Returns whether this field is of array type or not, for example, "graphs": [ "ALL" ], means
         * that this object value is an array, and not a single value.
         *
         * @return is array or not
         */
        public boolean isArray() {
            return array;
        }

        /**
         * Returns if the value is of type {@link java.nio.file.Path}
         *
         * @return true whether value is of this type
         */
        public boolean isPath() {
            return path;
        }

        /**
         * Return the default value of this field if not defined in <code>client.json</code> file.
         *
         * @return the default value
         */
        public Object getDefaultVal() {
            return defaultVal;
        }

        /**
         * Returns name of this field. This is the main name of the field
         *
         * @return name
         */
        @JsonValue
        public String toKey() {
            // The key is the lower-cased constant name, e.g. REMOTE_FUTURE_TIMEOUT gives
            // "remote_future_timeout". Through @JsonValue, Jackson writes the constant as this
            // key, so renaming a constant changes its JSON key.
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * Returns the key, so string concatenation and logging show the JSON key rather than the
         * constant name.
         */
        @Override
        public String toString() {
            return toKey();
        }

        /**
         * Return whether the value for this field may be hidden
         *
         * @return is sensitive or not
         */
        public boolean isSensitive() {
            return sensitive;
        }

        public boolean isHidden() {
            return hidden;
        }
    }

    /**
     * Gets the config instance.
     *
     * @return the config instance
     */
    public static ClientConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Only code in this package can choose parseHiddenValues; the public overloads leave that
     * choice to ConfigParser.
     */
    static ClientConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues)
            throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    /**
     * Tries to parse a raw configuration map into a known configuration
     *
     * @param raw        the raw map configuration, after having been parsed from JSON
     * @param strict     whether the parser should be strict
     * @param parentPath the parent path of the configuration
     * @return client configuration
     * @throws IllegalArgumentException when values are incorrect
     * @throws NullPointerException     when values are null
     */
    public static ClientConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        // The whole raw map is kept as leftover values, including keys that were parsed into
        // fields.
        return new ClientConfig(pr.getValues(), raw, pr.getDefaults());
    }

    static ClientConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new ClientConfig(pr.getValues(), raw, pr.getDefaults());
    }

    /**
     * Tries to parse a {@link Properties} configuration
     *
     * @param props  the properties object
     * @param strict whether the parser should be strict
     * @return the client config
     */
    public static ClientConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        // Properties input has no raw JSON map, so null is passed and the constructor turns it
        // into an empty map.
        return new ClientConfig(pr.getValues(), null, pr.getDefaults());
    }

    /**
     * Returns the client configuration fields
     *
     * @return the field
     */
    public static Field[] getConfigFields() {
        return Field.values();
    }

    private final Map<Field, Object> values;
    private final Set<Field> defaults;

    // raw values the config was parsed from
    private final Map<String, Object> leftoverValues;

    /**
     * The maps are stored as given, not copied, and only leftoverValues is null-checked.
     * initialize() runs after all three fields are assigned, so it can read them. An override in a
     * subclass runs before that subclass's own fields are set.
     */
    protected ClientConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
        this.values = values;
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        initialize();
    }

    /**
     * Returns the wrapped client configuration values
     *
     * @return values
     */
    public Map<Field, Object> getValues() {
        return values;
    }

    /**
     * Checks whether this configuration is empty
     *
     * @return empty or not
     */
    public boolean isEmpty() {
        // Fields filled from defaults do not count, so a config made only of defaults is empty.
        return getValuesWithoutDefaults().isEmpty();
    }

    /**
     * Checks whether this configuration field has a default value
     *
     * @param field config field
     * @return has default value or not
     */
    public boolean hasDefaultValue(Field field) {
        return defaults.contains(field);
    }

    /**
     * Gets the configuration values which are not default configuration values
     *
     * @return map of configuration values
     */
    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // This works on a copy, so removing defaults never changes the values map. As the
        // @JsonValue of the class, this map is what Jackson writes for the whole config, so
        // defaulted fields are left out of the JSON.
        Map<ClientConfig.Field, Object> valuesWithoutDefaults = new HashMap<>(values);
        for (ClientConfig.Field field : defaults) {
            valuesWithoutDefaults.remove(field);
        }
        return valuesWithoutDefaults;
    }

    public Map<String, Object> getLeftoverValues() {
        return leftoverValues;
    }

    /**
     * Returns string output of this configuration. Sensitive data is hidden by default.
     *
     * @see #toString(boolean)
     */
    @Override
    public String toString() {
        return toString(true);
    }

    /**
     * Returns string output of this configuration. If the <code>hideSensitiveData</code> parameter is
     * set to true, sensitive data will be hidden.
     *
     * @param hideSensitiveData if true, sensitive data in the config is hidden
     * @return the configuration in JSON format
     * @implNote if the configuration contains objects that cannot be serialized, this method throws
     *           an <code>UnsupportedOperationException</code>
     */
    public String toString(boolean hideSensitiveData) {
        // This is checked before any JSON conversion, so nothing partial is produced.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }
        try {

            // Passing this serializes through getValuesWithoutDefaults, so both branches leave out
            // defaulted fields.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;

            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // toString cannot throw checked exceptions, so the failure is wrapped.
            throw new RuntimeException(e);
        }
    }

    /**
     * This starts from the non-default values and then masks every sensitive field among them, so
     * a sensitive field that holds only a default is left out, as in the unmasked output.
     */
    private final Map<Field, Object> hiddenSensitiveData() {
        Map<Field, Object> hiddenValues = new HashMap<Field, Object>(getValuesWithoutDefaults());
        for (Field f : hiddenValues.keySet()) {
            if (f.isSensitive()) {
                // The mask has a fixed length, so the length of the real value is not shown.
                hiddenValues.put(f, "*******");
            }
        }

        return hiddenValues;
    }

    // Properties accessors

    /**
     * Gets the base URL to the server.
     *
     * @return the base URL
     */
    @Override
    public String getBaseUrl() {
        // This returns null when no base URL was given, since its default is null;
        // getCleanedBaseUrl then throws NullPointerException.
        return (String) values.get(Field.BASE_URL);
    }

    /**
     * Gets the username.
     *
     * @return username
     */
    public String getUsername() {
        return (String) values.get(Field.USERNAME);
    }

    /**
     * Gets the password.
     *
     * @return password
     */
    public String getPassword() {
        return (String) values.get(Field.PASSWORD);
    }

    /**
     * Gets the prefetch size.
     *
     * @return the prefetch size
     */
    public Integer getPrefetchSize() {
        return (Integer) values.get(Field.PREFETCH_SIZE);
    }

    /**
     * Gets the upload batch size.
     *
     * @return the upload batch size
     */
    public Integer getUploadBatchSize() {
        return (Integer) values.get(Field.UPLOAD_BATCH_SIZE);
    }


    /**
     * Gets the timeout (in milliseconds) after which remote futures will be cancelled.
     *
     * @return the timeout in milliseconds
     */
    public Integer getRemoteFutureTimeout() {
        return (Integer) values.get(Field.REMOTE_FUTURE_TIMEOUT);
    }

    /**
     * Gets the pending retry interval (in milliseconds) after which remote futures will be retried.
     *
     * @return the pending retry interval in milliseconds
     */
    public Integer getRemoteFuturePendingRetryInterval() {
        return (Integer) values.get(Field.REMOTE_FUTURE_PENDING_RETRY_INTERVAL);
    }

    /**
     * Checks whether enable Client/Server Communication traces are enabled or not.
     *
     * @return enabled or not
     */
    public Boolean isEnableCctrace() {
        return (Boolean) values.get(Field.ENABLE_CCTRACE);
    }

    /**
     * Gets the path to the CC Trace Output.
     *
     * @return Path to the CC Trace Output.
     */
    public String getCctraceOut() {
        return (String) values.get(Field.CCTRACE_OUT);
    }

    /**
     * Checks whether stack traces are printed in CC trace messages.
     *
     * @return enabled or not
     */
    public Boolean isCctracePrintStacktraces() {
        return (Boolean) values.get(Field.CCTRACE_PRINT_STACKTRACES);
    }

    /**
     * Gets the Keystore used for mutual SSL authentication.
     */
    public String getKeystore() {
        return (String) values.get(Field.KEYSTORE);
    }

    /**
     * Gets the Truststore used for mutual SSL authentication.
     */
    public String getTruststore() {
        return (String) values.get(Field.TRUSTSTORE);
    }

    /**
     * Gets the OAuth2 Access Token for Authentication.
     */
    public String getAccessToken() {
        return (String) values.get(Field.ACCESS_TOKEN);
    }

    /**
     * Gets the maximum number of client HTTP connections the client can use to connect to the PGX
     * server.
     *
     * @return the maximum number of client HTTP connections
     */
    public Integer getMaxClientHttpConnections() {
        return (Integer) values.get(Field.MAX_CLIENT_HTTP_CONNECTIONS);
    }

    /**
     * Get the value for the <code>clientServerInteractionMode</code> config property.
     *
     * It specifies the mechanism used for the client to communicate with the server over async jobs,
     * such as parallel graph load or pre-processing, algorithm execution etc.
     *
     * By default it is set to <code>ASYNC_POLLING</code>.
     *
     * @return the {@link InteractionMode} managed by this client
     */
    public InteractionMode getClientServerInteractionMode() {
        return (InteractionMode) values.get(Field.CLIENT_SERVER_INTERACTION_MODE);
    }

    /**
     * Gets the TLS version for the client. By default it is <code>TLSv1.2</code>.
     */
    public String getTlsVersion() {
        return (String) values.get(Field.TLS_VERSION);
    }

    /**
     * Gets the realm client configuration. Field names are realm-specific and not standardized, hence
     * the Map type.
     *
     * @return the realm client configuration
     */
    public Map getRealmClientConfig() {
        // The map is returned as stored, so callers can change the config's realm settings through
        // it.
        return (Map) values.get(Field.REALM_CLIENT_CONFIG);
    }

    /**
     * Only the seventeen field values are compared. Leftover values and the defaults set are
     * ignored, so a field set to its default value equals one filled by default. A new Field
     * constant needs its own check added here.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }


        // Exact class match, so an instance of a subclass never equals a ClientConfig.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final ClientConfig other = (ClientConfig) obj;

        if (!Objects.equals(this.getBaseUrl(), other.getBaseUrl())) {
            return false;
        }
        if (!Objects.equals(this.getUsername(), other.getUsername())) {
            return false;
        }
        if (!Objects.equals(this.getPassword(), other.getPassword())) {
            return false;
        }
        if (!Objects.equals(this.getPrefetchSize(), other.getPrefetchSize())) {
            return false;
        }
        if (!Objects.equals(this.getUploadBatchSize(), other.getUploadBatchSize())) {
            return false;
        }
        if (!Objects.equals(this.getRemoteFutureTimeout(), other.getRemoteFutureTimeout())) {
            return false;
        }
        if (!Objects.equals(this.getRemoteFuturePendingRetryInterval(), other.getRemoteFuturePendingRetryInterval())) {
            return false;
        }
        if (!Objects.equals(this.isEnableCctrace(), other.isEnableCctrace())) {
            return false;
        }
        if (!Objects.equals(this.getCctraceOut(), other.getCctraceOut())) {
            return false;
        }
        if (!Objects.equals(this.isCctracePrintStacktraces(), other.isCctracePrintStacktraces())) {
            return false;
        }
        if (!Objects.equals(this.getKeystore(), other.getKeystore())) {
            return false;
        }
        if (!Objects.equals(this.getTruststore(), other.getTruststore())) {
            return false;
        }
        if (!Objects.equals(this.getAccessToken(), other.getAccessToken())) {
            return false;
        }
        if (!Objects.equals(this.getMaxClientHttpConnections(), other.getMaxClientHttpConnections())) {
            return false;
        }
        if (!Objects.equals(this.getClientServerInteractionMode(), other.getClientServerInteractionMode())) {
            return false;
        }
        if (!Objects.equals(this.getTlsVersion(), other.getTlsVersion())) {
            return false;
        }
        if (!Objects.equals(this.getRealmClientConfig(), other.getRealmClientConfig())) {
            return false;
        }
        return true;
    }

}
