/*
 * Builds Oracle Flashback Version Query SQL for edge rows over the SCN range of the wrapped
 * FlashbackQueryFactory. Added edges and changed edges share one builder, which differs only in
 * the versions_operation filter, 'I' or 'U'. That builder selects the key, the properties, the SCN
 * and transaction columns and both endpoint columns. Removed edges come from the factory's
 * key-only 'D' query.
 */
package oracle.pgx.api.internal.synchronizer;

import oracle.pgql.lang.ir.PgqlUtils;

public final class EdgeQueryFactory {
  private final FlashbackQueryFactory factory;
  private final FlashbackConfig config;

  public EdgeQueryFactory(FlashbackQueryFactory factory) {
    this.factory = factory;
    // Same object as factory.getConfig(), so both kinds of reference in the builder read identical
    // values.
    config = factory.getConfig();
  }

  public String selectAddedEdges() {
    return selectAddedEdgesOrEdgeChanges("I");
  }

  public String selectEdgeChanges() {
    return selectAddedEdgesOrEdgeChanges("U");
  }

  private String selectAddedEdgesOrEdgeChanges(String versionsOperations) {
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT /* parallel(").append(factory.getConfig().getDop()).append(") */ ")
        .append(PgqlUtils.printIdentifier(factory.getConfig().getKeyColumn())).append(", versions_operation vo ");

    for (FlashbackPropertyConfig property : config.getProperties()) {
      String propertyName = property.getName();
      // A null column name means the column is named like the property, e.g. property weight with
      // no column gives weight AS weight.
      String columnName = (property.getColumnName() == null) ? propertyName : property.getColumnName();
      sb.append(", ").append(PgqlUtils.printIdentifier(columnName)).append(" AS ")
          .append(PgqlUtils.printIdentifier(propertyName)).append(" ");
    }
    sb.append(", versions_startscn, versions_endscn, versions_xid, ")
        .append(PgqlUtils.printIdentifier(factory.getConfig().getSourceColumn())).append(", ")
        .append(PgqlUtils.printIdentifier(factory.getConfig().getDestinationColumn())).append(" from ")
        .append(config.printTableName()).append(" versions between scn ").append(factory.getStartScn())
        .append(" and ").append(factory.getLastScn()).append(" where versions_operation = '" + versionsOperations + "'");
    return sb.toString();
  }

  public FlashbackConfig getConfig() {
    return config;
  }

  public String selectRemovedEdges() {
    return factory.getRemovedElementsQuery(config.getKeyColumn());
  }
}
