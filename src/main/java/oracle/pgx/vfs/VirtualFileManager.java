package oracle.pgx.vfs;

import java.io.IOException;
import java.io.InputStream;

import oracle.pgx.common.UserContext;

/**
 * Resolves locations to files: plain paths (relative ones against the working directory), URIs
 * such as {@code file:} and {@code res:} or {@code classpath:} for resources on the class path.
 */
public interface VirtualFileManager {

  /**
   * Resolving does not open the file or check that it exists.
   */
  VirtualFile resolve(String location, UserContext userContext);

  /**
   * In CommonsVfsFileManager this reads .gz files as stored, without decompressing them.
   */
  InputStream getInputStream(String location, UserContext userContext) throws IOException;

  /**
   * Opens the file; with {@code decompress} a gzip file (name ending in .gz) is read uncompressed.
   */
  InputStream getInputStream(String location, boolean decompress, UserContext userContext) throws IOException;
}
