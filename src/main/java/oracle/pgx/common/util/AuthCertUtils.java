package oracle.pgx.common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Keystore and console helpers for authentication.
 */
public final class AuthCertUtils {

  private AuthCertUtils() {
  }

  /**
   * Reads a password stored as secret key entry (as {@code keytool -importpass} writes it) from a
   * keystore file.
   */
  public static String getPasswordFromKeystore(String keystorePath, char[] keystorePassword, String alias)
      throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException {
    // The keystore password also opens the entry, and no separate entry password is taken.
    KeyStore keyStore = load(keystorePath, keystorePassword);
    Key key;
    try {
      // Unrecoverable-key and algorithm errors become KeyStoreException so the declared throws
      // list holds.
      key = keyStore.getKey(alias, keystorePassword);
    } catch (GeneralSecurityException e) {
      throw new KeyStoreException("cannot read the entry " + alias, e);
    }
    // getKey returns null for an unknown alias, and that case needs its own message.
    if (key == null) {
      throw new KeyStoreException("no entry " + alias + " in keystore " + keystorePath);
    }
    // The key bytes are the password text, decoded as UTF-8.
    return new String(key.getEncoded(), StandardCharsets.UTF_8);
  }

  /**
   * Tells whether the keystore file opens with the password.
   */
  public static boolean testJksKeystorePassword(String keystorePath, char[] keystorePassword) {
    // A wrong password or a missing file makes load throw, and both give false.
    try {
      load(keystorePath, keystorePassword);
      return true;
    } catch (IOException | GeneralSecurityException e) {
      return false;
    }
  }

  private static KeyStore load(String keystorePath, char[] keystorePassword)
      throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException {
    // The default keystore type also reads JKS files.
    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    // The stream is closed even when load fails.
    try (InputStream in = new FileInputStream(keystorePath)) {
      keyStore.load(in, keystorePassword);
    }
    return keyStore;
  }

  /**
   * The console of this JVM; null when there is none, e.g. when input is redirected.
   */
  public static AuthConsole getSystemConsole() {
    // System.console() is null when there is no interactive terminal.
    return System.console() == null ? null : SYSTEM_CONSOLE;
  }

  /**
   * There is one instance shared by all callers.
   */
  private static final AuthConsole SYSTEM_CONSOLE = new AuthConsole() {
  };
}
