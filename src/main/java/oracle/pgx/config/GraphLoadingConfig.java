/*
 * Parses the loading options of a graph config, three fields that all have defaults: vertex labels
 * and the edge label are off, and the snapshots source is REFRESH. empty() parses an empty map
 * strictly, so every field takes its default, and PartitionedGraphConfig uses that result as the
 * default of its LOADING field.
 */
package oracle.pgx.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The loading options of a graph config: which labels are loaded and where snapshots come from.
 */
public class GraphLoadingConfig extends AbstractValuesConfig {

  public enum Field implements FieldSpec.Spec {
    LOAD_VERTEX_LABELS(FieldSpec.of(Boolean.class, false)),
    LOAD_EDGE_LABEL(FieldSpec.of(Boolean.class, false)),
    SNAPSHOTS_SOURCE(FieldSpec.of(SnapshotsSource.class, SnapshotsSource.REFRESH));

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }
  }

  /** Loading options with all defaults. */
  static GraphLoadingConfig empty() {
    // An empty map leaves no key for strict parsing to object to, and no parent path is given
    // because there is no file to resolve paths against.
    return parse(new HashMap<>(), true, null);
  }

  public static GraphLoadingConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new GraphLoadingConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected GraphLoadingConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  public boolean isLoadVertexLabels() {
    // Unboxes to boolean; when the key is absent the parsed values carry the default false.
    return (Boolean) get(Field.LOAD_VERTEX_LABELS);
  }

  public boolean isLoadEdgeLabel() {
    return (Boolean) get(Field.LOAD_EDGE_LABEL);
  }

  public SnapshotsSource getSnapshotsSource() {
    return (SnapshotsSource) get(Field.SNAPSHOTS_SOURCE);
  }
}
