/*
 * Reads a whole input stream into a string, as UTF-8 unless a charset is given, by handing off to
 * Commons IO.
 */
package oracle.pgx.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Stream helpers.
 */
public final class FileUtils {

  private FileUtils() {
  }

  /**
   * Reads the whole stream as UTF-8 text.
   */
  public static String toString(InputStream in) throws IOException {
    return toString(in, StandardCharsets.UTF_8);
  }

  public static String toString(InputStream in, Charset charset) throws IOException {
    // Reads to the end of the stream but does not close it; closing stays with the caller.
    return IOUtils.toString(in, charset);
  }
}
