/*
 * Turns an RDBMS entity provider configuration into a FlashbackConfig whose SCN range ends at the
 * SCN fixed when this helper was created. It also maps Oracle SQL errors from flashback queries
 * onto IllegalArgumentException with user-facing messages. One instance can serve several
 * providers, each getting its own start SCN but the same end SCN.
 */
package oracle.pgx.api.internal.synchronizer;

import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

import oracle.pgx.api.PgxGraph;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.RdbmsEntityProviderConfig;

public final class FetcherUtils {

  private static final int SCN_EXPIRED_ERROR = 30052;
  private static final int TABLE_OR_VIEW_NOT_EXISTS_ERROR = 942;
  private static final int VERSIONS_CLAUSE_NOT_ALLOWED = 30051;
  /**
   * Unboxed by setEndScn, so it must be non-null whenever createFlashbackConfig runs.
   */
  private final Long currentScn;

  public FetcherUtils(Long currentScn) {
    this.currentScn = currentScn;
  }

  /**
   * The provider must be an RdbmsEntityProviderConfig, otherwise the cast throws
   * ClassCastException. The fetch range runs from lastScn to the currentScn given at construction;
   * a null lastScn (a provider not fetched before) starts it at the builder's default of 0.
   */
  public FlashbackConfig createFlashbackConfig(PgxGraph g, EntityProviderConfig provider, Long lastScn) {
    RdbmsEntityProviderConfig rdbmsConfig = (RdbmsEntityProviderConfig) provider;
    List<FlashbackPropertyConfig> properties = provider
        .getProps()
        .stream()
        .map(p -> new FlashbackPropertyConfig(p.getColumn(), p.getName()))
        .collect(Collectors.toList());
    // No dop is set, so the built config keeps the builder default of 1 and queries made from it
    // carry parallel(1).
    return new FlashbackConfigBuilder()
        .setProperties(properties)
        .setTableName(rdbmsConfig.getDatabaseTableName())
        .setUsername(rdbmsConfig.getUsername())
        .setGraphName(g.getName())
        .setStartScn(lastScn == null ? 0L : lastScn)
        .setEndScn(currentScn)
        .setKeyColumn(rdbmsConfig.getKeyColumn())
        .setSourceColumn(rdbmsConfig.getSourceColumn())
        .setDestinationColumn(rdbmsConfig.getDestinationColumn())
        .setSchema(rdbmsConfig.getSchema())
        .build();
  }

  /**
   * Never returns normally: the three known error codes become IllegalArgumentException with the
   * SQLException kept as cause, and every other code rethrows the original exception unchanged.
   */
  public static void rethrowSqlException(SQLException ex, String tableName) throws SQLException {
    switch (ex.getErrorCode()) {
      case TABLE_OR_VIEW_NOT_EXISTS_ERROR: {
        throw new IllegalArgumentException(ErrorMessages.getMessage("TABLE_OR_VIEW_NOT_EXISTS", tableName), ex);
      }
      case VERSIONS_CLAUSE_NOT_ALLOWED:
        throw new IllegalArgumentException(ErrorMessages.getMessage("VIEWS_NOT_SUPPORTED", tableName), ex);
      case SCN_EXPIRED_ERROR: {
        throw new IllegalArgumentException(ErrorMessages.getMessage("SYNC_SCN_TIMEOUT_EXCEPTION"), ex);
      }
      default: {
        throw ex;
      }
    }
  }
}
