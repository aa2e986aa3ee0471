/*
 * Names the file and the key used to load a model of one kind; the datasource is fixed to FILE.
 */
package oracle.pgx.config.mllib;

/**
 * Loads a model from a file, decrypted with a key.
 */
public class FileModelLoadingConfiguration extends ModelLoadingConfiguration {

  private String path;
  private String key;

  /**
   * Leaves the model kind null; only this class can call it.
   */
  private FileModelLoadingConfiguration() {
  }

  public FileModelLoadingConfiguration(ModelKind modelKind) {
    super(modelKind);
  }

  @Override
  public ModelDatasource getDatasource() {
    return ModelDatasource.FILE;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }
}
