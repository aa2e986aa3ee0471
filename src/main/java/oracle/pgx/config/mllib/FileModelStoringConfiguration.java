/*
 * Names the file and the key used to store a model of one kind; the datasource is fixed to FILE.
 */
package oracle.pgx.config.mllib;

/**
 * Stores a model to a file, encrypted with a key.
 */
public class FileModelStoringConfiguration extends ModelStoringConfiguration {

  private String path;
  private String key;

  /**
   * Leaves the model kind null and overwrite false; only this class can call it.
   */
  private FileModelStoringConfiguration() {
  }

  public FileModelStoringConfiguration(ModelKind modelKind) {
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
