/*
 * Holds the loading options of a provider, parsed from a raw map by ConfigParser against the Field
 * enum; its single field create_key_mapping defaults to true.
 */
package oracle.pgx.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The loading options of an entity provider.
 */
public class EntityProviderLoadingConfig extends AbstractValuesConfig {

  public enum Field implements FieldSpec.Spec {
    CREATE_KEY_MAPPING(FieldSpec.of(Boolean.class, true));

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }
  }

  /**
   * Serves as the default loading field of file providers; parsing an empty map gives every field
   * its default.
   */
  static EntityProviderLoadingConfig empty() {
    return parse(new HashMap<>(), true, null);
  }

  public static EntityProviderLoadingConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    // This overload always passes parseHiddenValues false, so hidden fields are refused here.
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new EntityProviderLoadingConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected EntityProviderLoadingConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  public Boolean isCreateKeyMapping() {
    return (Boolean) get(Field.CREATE_KEY_MAPPING);
  }
}
