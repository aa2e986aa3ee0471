package oracle.pgx.config;

/**
 * The settings of the engine's task scheduler.
 */
public class EnterpriseSchedulerConfig {

  public enum Field implements FieldSpec.Spec {
    /** The number of threads an IO task may use. */
    NUM_IO_THREADS_PER_TASK(FieldSpec.of(Integer.class, Runtime.getRuntime().availableProcessors()));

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
