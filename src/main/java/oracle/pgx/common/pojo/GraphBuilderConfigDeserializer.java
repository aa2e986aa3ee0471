/*
 * Gives ConfigDeserializer a parser function that reads a GraphBuilderConfig from the input stream
 * through GraphBuilderConfig.parse.
 */
package oracle.pgx.common.pojo;

import oracle.pgx.config.GraphBuilderConfig;

public class GraphBuilderConfigDeserializer extends ConfigDeserializer<GraphBuilderConfig> {

  public GraphBuilderConfigDeserializer() {
    super(is -> GraphBuilderConfig.parse(is, true, null));
  }
}
