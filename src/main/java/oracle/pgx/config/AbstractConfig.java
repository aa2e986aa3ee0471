package oracle.pgx.config;

/**
 * Base of all configurations.
 */
public abstract class AbstractConfig {

  /**
   * Called by subclasses once their values are set. Subclasses check or derive values here.
   */
  protected void initialize() {
  }

  /**
   * Whether all values of this config can be written as JSON.
   */
  public boolean canSerialize() {
    // Returns true here; subclasses holding values without a JSON form return false.
    return true;
  }
}
