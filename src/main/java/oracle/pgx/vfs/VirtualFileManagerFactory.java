/*
 * Hands out one lazily built file manager that turns location strings into readable files with
 * Apache Commons VFS. Resolution takes one of three routes: class path prefixes go through the
 * context class loader, strings without a scheme known to VFS are local paths, and all others go
 * through VFS itself. A resolved file wraps a FileObject that may be null, so the existence check
 * and opening share one null test, and opening can add gzip decompression on top.
 */
package oracle.pgx.vfs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import oracle.pgx.common.UserContext;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.VFS;
import org.apache.commons.vfs2.provider.UriParser;

/**
 * Gives the file manager, which resolves locations with Apache Commons VFS.
 */
public final class VirtualFileManagerFactory {

  private static VirtualFileManager instance;

  private VirtualFileManagerFactory() {
  }

  /**
   * Synchronized so that concurrent first callers build only one manager. If the VFS manager
   * cannot be obtained, the failure becomes an IllegalStateException and the instance stays null,
   * so the next call tries again.
   */
  public static synchronized VirtualFileManager getInstance() {
    if (instance == null) {
      try {
        instance = new CommonsVfsFileManager(VFS.getManager());
      } catch (FileSystemException e) {
        throw new IllegalStateException(e);
      }
    }
    return instance;
  }

  private static final class CommonsVfsFileManager implements VirtualFileManager {
    private final FileSystemManager manager;

    CommonsVfsFileManager(FileSystemManager manager) {
      this.manager = manager;
    }

    @Override
    public VirtualFile resolve(String location, UserContext userContext) {
      try {
        return new CommonsVfsFile(location, resolveFile(location));
      } catch (FileSystemException e) {
        throw new UncheckedIOException(e);
      }
    }

    /**
     * Returns null for a class path resource that does not exist.
     */
    private FileObject resolveFile(String location) throws FileSystemException {
      // Both prefixes share one lookup. Leading slashes are stripped because class loader resource
      // names have none; for example, classpath:/conf/a.json looks up conf/a.json. A missing
      // resource yields null, not an exception.
      for (String prefix : new String[] {"classpath:", "res:"}) {
        if (location.startsWith(prefix)) {
          String name = location.substring(prefix.length()).replaceFirst("^/+", "");
          URL url = Thread.currentThread().getContextClassLoader().getResource(name);
          return url == null ? null : manager.resolveFile(url);
        }
      }
      // A location without a recognized scheme is treated as a plain path, and File resolves a
      // relative one against the working directory.
      if (UriParser.extractScheme(manager.getSchemes(), location) == null) {
        return manager.toFileObject(new File(location));
      }
      return manager.resolveFile(location);
    }

    @Override
    public InputStream getInputStream(String location, UserContext userContext) throws IOException {
      return getInputStream(location, false, userContext);
    }

    @Override
    public InputStream getInputStream(String location, boolean decompress, UserContext userContext)
        throws IOException {
      InputStream in = resolve(location, userContext).getInputStream();
      // Decompression needs both the flag and a name ending in .gz. A .gz file opened without the
      // flag is returned still compressed.
      return decompress && location.endsWith(".gz") ? new GZIPInputStream(in) : in;
    }
  }

  private static final class CommonsVfsFile implements VirtualFile {
    private final String location;
    private final FileObject file;

    CommonsVfsFile(String location, FileObject file) {
      this.location = location;
      this.file = file;
    }

    @Override
    public boolean exists() {
      try {
        return file != null && file.exists();
      } catch (FileSystemException e) {
        throw new UncheckedIOException(e);
      }
    }

    @Override
    public InputStream getInputStream() throws IOException {
      // A null FileObject and a missing file both end here as a FileNotFoundException carrying the
      // location string as given.
      if (!exists()) {
        throw new FileNotFoundException(location);
      }
      return file.getContent().getInputStream();
    }
  }
}
