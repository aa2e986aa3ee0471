package oracle.pgx.vfs;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file named by a location string, which may or may not exist.
 */
public interface VirtualFile {

  /**
   * False also when the location resolved to nothing.
   */
  boolean exists();

  /**
   * CommonsVfsFile throws FileNotFoundException here when exists() is false.
   */
  InputStream getInputStream() throws IOException;
}
