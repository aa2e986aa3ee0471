/*
 * Decodes Base64 text and reads one Java-serialized object from the bytes, closing the stream
 * afterwards. Invalid Base64 throws IllegalArgumentException, and a class that cannot be found
 * throws ClassNotFoundException.
 */
package oracle.pgx.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Base64;

/**
 * Reads Java-serialized objects passed around as Base64 text.
 */
public final class SerializationHelper {

  private SerializationHelper() {
  }

  public static Object deserializeObject(String serialized) throws IOException, ClassNotFoundException {
    byte[] bytes = Base64.getDecoder().decode(serialized);
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
      return in.readObject();
    }
  }
}
