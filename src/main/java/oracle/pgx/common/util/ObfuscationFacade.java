package oracle.pgx.common.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based encryption of text (a graph config's JSON) for transport: AES-GCM with a key
 * derived by PBKDF2 from the password and a random salt. The result is Base64 of salt, IV and
 * cipher text.
 */
public class ObfuscationFacade {

  private static final int SALT_LENGTH = 16;
  private static final int IV_LENGTH = 12;
  private static final int KEY_BITS = 256;
  /**
   * A different iteration count or key size derives a different key from the same password and
   * salt.
   */
  private static final int ITERATIONS = 10000;
  /**
   * doFinal appends the 16-byte tag to the cipher text. Encrypting 10 bytes of UTF-8 therefore
   * gives 26 bytes, and 16 + 12 + 26 = 54 bytes before Base64.
   */
  private static final int TAG_BITS = 128;

  private final SecureRandom random = new SecureRandom();

  public String obfuscate(String text, String password) {
    byte[] salt = new byte[SALT_LENGTH];
    byte[] iv = new byte[IV_LENGTH];
    // A new salt and IV on each call means encrypting the same text twice gives different output.
    random.nextBytes(salt);
    random.nextBytes(iv);
    try {
      byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, password, salt, iv)
          .doFinal(text.getBytes(StandardCharsets.UTF_8));
      return Base64.getEncoder().encodeToString(
          ByteBuffer.allocate(SALT_LENGTH + IV_LENGTH + encrypted.length).put(salt).put(iv).put(encrypted).array());
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Reverses {@link #obfuscate}; fails with IllegalArgumentException on a wrong password or
   * altered text.
   */
  public String deobfuscate(String obfuscated, String password) {
    // Invalid Base64 throws IllegalArgumentException from the decoder. Fewer than 28 decoded bytes
    // make get throw BufferUnderflowException.
    ByteBuffer buffer = ByteBuffer.wrap(Base64.getDecoder().decode(obfuscated));
    byte[] salt = new byte[SALT_LENGTH];
    byte[] iv = new byte[IV_LENGTH];
    buffer.get(salt).get(iv);
    byte[] encrypted = new byte[buffer.remaining()];
    buffer.get(encrypted);
    try {
      // GCM checks the tag during doFinal, so a wrong password or any changed byte fails here
      // instead of returning garbled text.
      return new String(cipher(Cipher.DECRYPT_MODE, password, salt, iv).doFinal(encrypted), StandardCharsets.UTF_8);
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException("cannot decrypt: wrong password or corrupted data", e);
    }
  }

  private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws GeneralSecurityException {
    PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS);
    byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(keySpec).getEncoded();
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
    return cipher;
  }
}
