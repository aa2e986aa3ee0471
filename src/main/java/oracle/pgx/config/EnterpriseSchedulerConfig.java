package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

/**
 * The settings of the engine's task scheduler.
 */
public class EnterpriseSchedulerConfig extends AbstractValuesConfig {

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

  public static EnterpriseSchedulerConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new EnterpriseSchedulerConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected EnterpriseSchedulerConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  public Integer getNumIoThreadsPerTask() {
    return (Integer) get(Field.NUM_IO_THREADS_PER_TASK);
  }
}
