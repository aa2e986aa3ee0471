package oracle.pgx.config;

/**
 * The settings of a pool that analysis tasks run in: its priority, weight and thread cap.
 */
public class AnalysisTaskConfig {

  /**
   * Each field carries its type and default through its FieldSpec.
   */
  public enum Field implements FieldSpec.Spec {
    /**
     * Default priority is MEDIUM and default weight is 1.
     */
    PRIORITY(FieldSpec.of(TaskPriority.class, TaskPriority.MEDIUM)),
    WEIGHT(FieldSpec.of(Integer.class, 1)),
    /** Null means the pool may use all threads of the engine. */
    MAX_THREADS(FieldSpec.of(Integer.class));

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }
  }
}
