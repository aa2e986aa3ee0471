/*
 * Package-local config factory built with two fixed true flags;
 * EntityProviderConfigContainerDeserializer uses it to parse plain configs.
 */
package oracle.pgx.common.pojo;

import oracle.pgx.config.AnyFormatEntityProviderConfigFactory;

class DeserializerEntityProviderConfigFactory extends AnyFormatEntityProviderConfigFactory {
  DeserializerEntityProviderConfigFactory() {
    super(true, true);
  }
}
