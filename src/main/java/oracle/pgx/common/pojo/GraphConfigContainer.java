package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.function.Function;

import oracle.pgx.common.Either;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.ObfuscationFacade;
import oracle.pgx.config.AnyFormatGraphConfigFactory;
import oracle.pgx.config.GraphConfig;

@JsonDeserialize(using = GraphConfigContainerDeserializer.class)
public class GraphConfigContainer {

  private static final ObfuscationFacade OBFUSCATION_FACADE = new ObfuscationFacade();

  private final Either<GraphConfig, String> graphConfig;

  private GraphConfigContainer(Either<GraphConfig, String> graphConfig) {
    this.graphConfig = graphConfig;
  }

  @JsonValue
  public Object getValue() {
    return graphConfig.map(Function.identity(), Function.identity());
  }

  public GraphConfig getGraphConfig(String password) {
    return graphConfig.map(Function.identity(), encrypted -> decrypt(encrypted, password));
  }

  /**
   * The decoded text must be graph config JSON; a parse failure is rethrown unchecked.
   */
  private GraphConfig decrypt(String encrypted, String password) {
    String decrypt = OBFUSCATION_FACADE.deobfuscate(encrypted, password);
    try {
      return new DeserializerGraphConfigFactory().fromJson(decrypt);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Create clear graph config container.
   *
   * @param c the graph config
   *
   * @return clear graph config container
   */
  public static GraphConfigContainer createClear(GraphConfig c) {
    // The config is held as given, so later changes to it are visible through the container.
    return new GraphConfigContainer(Either.left(c));
  }

  /**
   * Create obfuscated graph config container.
   *
   * @param c the graph config
   * @param password the password
   *
   * @return obfuscated graph config container
   */
  public static GraphConfigContainer createObfuscated(GraphConfig c, String password) {
    try {
      String json = JsonUtil.toJson(c);
      String encrypted = OBFUSCATION_FACADE.obfuscate(json, password);
      return GraphConfigContainer.fromObfuscatedRaw(encrypted);
    } catch (JsonProcessingException e) {
      // A config that cannot be written to JSON is reported as a bad argument.
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Create a new obfuscated graph config container from an already obfuscated string.
   *
   * @param encryptedGraphConfig the obfuscated graph config
   *
   * @return new instance
   */
  public static GraphConfigContainer fromObfuscatedRaw (String encryptedGraphConfig) {
    // The string is kept as given; it is only checked when getGraphConfig decodes it.
    return new GraphConfigContainer(Either.right(encryptedGraphConfig));
  }

  /**
   * Gives access to the factory with fixed constructor flags.
   */
  private static class DeserializerGraphConfigFactory extends AnyFormatGraphConfigFactory {

    DeserializerGraphConfigFactory() {
      super(true, true);
    }
  }
}
