/*
 * Wraps an EntityProviderConfig that is held either as a plain config or as a password-protected
 * string, stored as the left or the right side of an Either. getValue makes Jackson write
 * whichever side is present, as a JSON object or a JSON string.
 * EntityProviderConfigContainerDeserializer reverses this by checking whether the incoming value
 * is a scalar. getConfig returns the config and decodes the string side with the caller's password
 * first.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.function.Function;

import oracle.pgx.common.Either;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.ObfuscationFacade;
import oracle.pgx.config.AnyFormatEntityProviderConfigFactory;
import oracle.pgx.config.EntityProviderConfig;

@JsonDeserialize(using = EntityProviderConfigContainerDeserializer.class)
public class EntityProviderConfigContainer {

  private static final ObfuscationFacade OBFUSCATION_FACADE = new ObfuscationFacade();

  private final Either<EntityProviderConfig, String> providerConfig;

  private EntityProviderConfigContainer(Either<EntityProviderConfig, String> providerConfig) {
    this.providerConfig = providerConfig;
  }

  @JsonValue
  public Object getValue() {
    // Both sides pass through unchanged, so the serialized form is either the config itself or the
    // bare protected string.
    return providerConfig.map(
        Function.identity(),
        Function.identity()
    );
  }

  /**
   * The password is used only on the string side; a plain config is returned as is.
   */
  public EntityProviderConfig getConfig(String password) {
    return providerConfig.map(
        Function.identity(),
        encrypted -> decrypt(
            encrypted,
            password
        )
    );
  }

  private EntityProviderConfig decrypt(
      String encrypted,
      String password
  ) {
    String decrypt = OBFUSCATION_FACADE.deobfuscate(
        encrypted,
        password
    );

    try {
      // A parse failure is rethrown as IllegalStateException, so callers of getConfig see no
      // checked exception.
      return new DeserializerEntityProviderConfigFactory().fromJson(decrypt);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public static EntityProviderConfigContainer createClear(EntityProviderConfig config) {
    return new EntityProviderConfigContainer(Either.left(config));
  }

  public static EntityProviderConfigContainer createObfuscated(
      EntityProviderConfig config,
      String password
  ) {
    try {
      // The config is first turned into JSON and only that text is protected; a JSON failure
      // becomes IllegalArgumentException.
      String json = JsonUtil.toJson(config);
      String encrypted = OBFUSCATION_FACADE.obfuscate(
          json,
          password
      );
      return fromObfuscatedRaw(encrypted);
    } catch (JsonProcessingException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public static EntityProviderConfigContainer fromObfuscatedRaw(String encryptedProviderConfig) {
    return new EntityProviderConfigContainer(Either.right(encryptedProviderConfig));

  }

  /**
   * This nested class shadows the package-level factory of the same name inside this class; both
   * pass the same two true flags.
   */
  private static class DeserializerEntityProviderConfigFactory extends AnyFormatEntityProviderConfigFactory {
    DeserializerEntityProviderConfigFactory() {
      super(
          true,
          true
      );
    }
  }
}
