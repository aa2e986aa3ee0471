package oracle.pgx.config;

/**
 * Who assigns the ids of new vertices or edges: the user or the engine.
 */
public enum IdGenerationStrategy {
  /**
   * USER_IDS is the default of both strategies in GraphBuilderConfig.
   */
  USER_IDS,
  AUTO_GENERATED
}
