/*
 * Opens a JDBC connection from the settings of a partitioned graph config. getConnection needs
 * both a username and a JDBC URL. If a keystore alias is also set, it reads the password from the
 * keystore of the graph's session; otherwise it takes the password from the config values. Errors
 * from reading the keystore or opening the connection are rethrown as IllegalArgumentException.
 */
package oracle.pgx.api;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.pgx.common.util.AuthCertUtils;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.PartitionedGraphConfig;

/**
 * Retrieves a database connection from the connection settings of a partitioned graph config
 */
class SynchronizerConnectionHandler {

    /**
     * Used only in the keystore branch, to reach the session's keystore path and keystore
     * password.
     */
    private PgxGraph graph;

    public SynchronizerConnectionHandler(PgxGraph graph) {
        this.graph = graph;
    }

    Connection getConnection(PartitionedGraphConfig config) {
        // A null config, or a config missing either the username or the JDBC URL, falls through to
        // the throw below; for example, a username with a null URL is rejected.
        if (graphConfigContainsConnectionProperties(config)) {
            // A keystore alias takes precedence, so any PASSWORD value in the config is ignored in
            // that case.
            if (config.getKeystoreAlias() != null) {
                return getConnectionUsingKeystore(config);
            } else {
                return getConnectionUsingConnectionInfo(config);
            }
        }
        throw new IllegalArgumentException(ErrorMessages.getMessage("NO_DB_CONNECTION_INFO"));
    }

    /**
     * Tells if connection can be retrieved from graph config
     */
    private static boolean graphConfigContainsConnectionProperties(PartitionedGraphConfig config) {
        if (config == null) {
            return false;
        }
        return (config.getUsername() != null && config.getJdbcUrl() != null);
    }

    Connection getConnectionUsingConnectionInfo(PartitionedGraphConfig graphConfig) {
        String jdbcUrl = graphConfig.getJdbcUrl();
        String username = graphConfig.getUsername();
        String password = retrievePassword(graphConfig);

        try {
            return createConnection(jdbcUrl, username, password);
        } catch (SQLException e) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("ERROR_TO_ESTABLISH_CONNECTION", jdbcUrl, username), e);
        }
    }

    private static String retrievePassword(PartitionedGraphConfig graphConfig) {
        Object password = graphConfig.getValues().get(PartitionedGraphConfig.Field.PASSWORD);
        // Non-string values are turned into text; an absent password stays null and is handed to
        // the driver as null.
        return password == null ? null : String.valueOf(password);
    }

    Connection getConnectionUsingKeystore(PartitionedGraphConfig config) {
        return getConnectionUsingKeystore(config.getKeystoreAlias(), config.getJdbcUrl(), config.getUsername());
    }

    private Connection getConnectionUsingKeystore(String ksAlias, String jdbcUrl, String username) {
        PgxSession session = graph.getSession();
        try {
            return createConnection(jdbcUrl, username,
                    AuthCertUtils.getPasswordFromKeystore(session.getKeystorePath(), session.getKeystorePassword(), ksAlias));
        } catch (FileNotFoundException e) {
            // This catch must come before the IOException one because FileNotFoundException is its
            // subclass, so a missing keystore file gets its own message.
            throw new IllegalArgumentException(ErrorMessages.getMessage("FILE_NOT_FOUND", graph.getSession().getKeystorePath()), e);
        } catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalArgumentException(e);
        } catch (SQLException e) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("ERROR_TO_ESTABLISH_CONNECTION", jdbcUrl,
                    username), e);
        }
    }

    /**
     * Opens a JDBC connection with the given credentials
     */
    static Connection createConnection(String jdbcUrl, String username, String password) throws SQLException {
        // The connection is returned open and is not closed here, so the caller owns it.
        return DriverManager.getConnection(jdbcUrl, username, password);
    }
}
