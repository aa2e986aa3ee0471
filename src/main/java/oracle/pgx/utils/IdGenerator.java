package oracle.pgx.utils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Makes ids in the string form of {@code oracle.pgx.common.PgxId}.
 */
public final class IdGenerator {

  private IdGenerator() {
  }

  /**
   * The same string always gives the same id (a name-based UUID of its UTF-8 bytes).
   */
  public static String generateIdFromString(String name) {
    // This is a type 3 UUID made from the MD5 of the bytes. A null name throws
    // NullPointerException.
    return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
  }
}
