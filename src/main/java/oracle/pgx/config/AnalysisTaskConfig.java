package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

/**
 * The settings of a pool that analysis tasks run in: its priority, weight and thread cap.
 */
public class AnalysisTaskConfig extends AbstractValuesConfig {

  public enum Field implements FieldSpec.Spec {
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

  public static AnalysisTaskConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new AnalysisTaskConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected AnalysisTaskConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  public TaskPriority getPriority() {
    return (TaskPriority) get(Field.PRIORITY);
  }

  public Integer getWeight() {
    return (Integer) get(Field.WEIGHT);
  }

  public Integer getMaxThreads() {
    return (Integer) get(Field.MAX_THREADS);
  }
}
