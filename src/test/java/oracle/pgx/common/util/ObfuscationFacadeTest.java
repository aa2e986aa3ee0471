/*
 * Checks that the facade encodes a JSON text with a password so its contents are hidden, and that
 * only the same password decodes it, also in a separate facade instance.
 */
package oracle.pgx.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Graph configs travel encrypted with a password.
 */
class ObfuscationFacadeTest {

  @Test
  void textComesBackOnlyWithThePassword() {
    ObfuscationFacade facade = new ObfuscationFacade();
    String json = "{\"name\":\"g\",\"password\":\"secret\"}";
    String obfuscated = facade.obfuscate(json, "pw");
    assertFalse(obfuscated.contains("secret"));
    assertEquals(json, facade.deobfuscate(obfuscated, "pw"));
    assertEquals(json, new ObfuscationFacade().deobfuscate(facade.obfuscate(json, "pw"), "pw"));
    // Decoding with a different password throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> facade.deobfuscate(obfuscated, "other"));
  }
}
