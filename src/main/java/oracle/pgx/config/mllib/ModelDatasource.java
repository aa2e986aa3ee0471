package oracle.pgx.config.mllib;

/**
 * Where a model is stored or loaded from: a file or a database model store.
 */
public enum ModelDatasource {
  /**
   * Each concrete configuration returns one fixed value of these from getDatasource.
   */
  FILE,
  DB
}
