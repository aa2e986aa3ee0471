/*
 * Wraps one FlashbackConfig and builds from it the key-only query for rows deleted in the SCN
 * range, ordered by key. It also exposes the SCN bounds as text, which EdgeQueryFactory embeds in
 * its own queries.
 */
package oracle.pgx.api.internal.synchronizer;

import oracle.pgql.lang.ir.PgqlUtils;

/**
 * Query builder for Flashback
 */
public final class FlashbackQueryFactory {

  private final FlashbackConfig config;

  public FlashbackQueryFactory(FlashbackConfig config) {
    this.config = config;
  }

  String getRemovedElementsQuery(String idColumnName) {
    StringBuilder sb = new StringBuilder();

    sb.append("SELECT /* parallel(").append(config.getDop()).append(") */ ")
        .append(PgqlUtils.printIdentifier(idColumnName)).append(", versions_operation vo").append(" from ")
        .append(config.printTableName()).append(" versions between scn ")
        .append(getStartScn()).append(" and ")
        .append(getLastScn()).append(" where versions_operation = 'D'")
        .append(" order by ").append(PgqlUtils.printIdentifier(idColumnName));
    return sb.toString();
  }

  /**
   * toString requires non-null SCNs; configs from FlashbackConfigBuilder always have them, since
   * its SCNs are primitive.
   */
  String getStartScn() {
    return config.getStartScn().toString();
  }

  String getLastScn() {
    return config.getLastScn().toString();
  }

  public FlashbackConfig getConfig() {
    return config;
  }
}
