package oracle.pgx.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.Properties;
import java.util.function.Function;

/**
 * Messages of the catalog {@code messages.properties} beside this class, filled with
 * {@link MessageFormat} ({0}, {1}, ... stand for the arguments).
 */
public final class ErrorMessages {

  /**
   * The catalog is loaded once at class initialization, and a read error there leaves the class
   * unusable.
   */
  private static final Properties MESSAGES = load();

  private ErrorMessages() {
  }

  private static Properties load() {
    Properties messages = new Properties();
    try (InputStream in = ErrorMessages.class.getResourceAsStream("messages.properties")) {
      messages.load(in);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return messages;
  }

  /**
   * Returns the message of the key filled with the arguments; a key without message is returned
   * as it is.
   */
  public static String getMessage(String key, Object... args) {
    String pattern = MESSAGES.getProperty(key);
    if (pattern == null) {
      // An unknown key falls back to the key itself, so some text is always shown.
      return key;
    }
    // MessageFormat treats single quotes as escapes, so the catalog needs '' for one quote.
    return MessageFormat.format(pattern, args);
  }

  public static <T> T requireNonNull(T value, String name) {
    // The message reads e.g. "graph must not be null".
    return Objects.requireNonNull(value, name + " must not be null");
  }

  /**
   * This always throws, and the factory builds the exception from the filled message, e.g.
   * IllegalArgumentException::new.
   */
  public static <E extends RuntimeException> void throwException(Function<String, E> exceptionFactory, String key,
      Object... args) {
    throw exceptionFactory.apply(getMessage(key, args));
  }
}
