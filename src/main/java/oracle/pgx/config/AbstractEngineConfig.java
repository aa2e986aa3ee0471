package oracle.pgx.config;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the configurations an engine is started with.
 */
public abstract class AbstractEngineConfig extends AbstractValuesConfig {

  protected AbstractEngineConfig(Map<? extends ConfigField, Object> values, Set<? extends ConfigField> defaults,
      Map<String, Object> leftoverValues) {
    super(values, defaults, leftoverValues);
  }

  /**
   * Whether graphs may be read from and written to the local file system of the engine.
   */
  public abstract boolean isAllowLocalFilesystem();

  /**
   * The directories of the local file system that graph data may be read from and written to.
   */
  public abstract List<String> getDatasourceDirWhitelist();
}
