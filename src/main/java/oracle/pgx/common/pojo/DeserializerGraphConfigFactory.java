/*
 * Package-local graph config factory that sets both base flags to true.
 */
package oracle.pgx.common.pojo;

import oracle.pgx.config.AnyFormatGraphConfigFactory;

class DeserializerGraphConfigFactory extends AnyFormatGraphConfigFactory {
  DeserializerGraphConfigFactory() {
    super(true, true);
  }
}
