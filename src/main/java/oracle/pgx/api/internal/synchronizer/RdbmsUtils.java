/*
 * Reads the database's current system change number (SCN) with a single-row query, closing the
 * statement and result set afterwards.
 */
package oracle.pgx.api.internal.synchronizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Various RDBMS utils
 */
public final class RdbmsUtils {

    /**
     * @param rdbmsConn an RDBMS connection
     * @return the current SCN
     */
    public static long getCurrentScn(Connection rdbmsConn) throws SQLException {
        // Any SQLException from the v$database query leads to a second attempt with
        // timestamp_to_scn; if that also fails, its exception reaches the caller.
        try {
            return tryGetCurrentScn("SELECT current_scn FROM v$database", rdbmsConn);
        } catch (SQLException e) {
            // fallback on default syntax
            return tryGetCurrentScn("select timestamp_to_scn(sysdate) from dual", rdbmsConn);
        }
    }

    private static long tryGetCurrentScn(String sql, Connection rdbmsConn) throws SQLException {
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        System.out.println(sql);
        try {
            statement = rdbmsConn.prepareStatement(sql);
            resultSet = statement.executeQuery();
            resultSet.next();
            // The SCN is the first column of the first row, read as a long.
            return resultSet.getLong(1);
        } finally {
            // Runs in finally, so both resources are closed even when preparing or executing the
            // query throws.
            if (statement != null) {
                statement.close();
            }
            if (resultSet != null) {
                resultSet.close();
            }
        }
    }


}
