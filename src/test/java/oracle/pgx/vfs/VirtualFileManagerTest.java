/*
 * Tests that the VirtualFileManager from its factory resolves a temporary file both by plain path
 * and by file URI, reads the same content through either, reports a missing file as not existing,
 * and resolves class path resources written with the classpath: and res: prefixes.
 */
package oracle.pgx.vfs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.pgx.common.UserContext;
import oracle.pgx.common.util.FileUtils;

/**
 * Config and version files are found by path, file URI or class path location.
 */
class VirtualFileManagerTest {

  private final VirtualFileManager vfm = VirtualFileManagerFactory.getInstance();

  @Test
  void filesResolveByPathAndByUri(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("pgx.conf");
    Files.writeString(file, "{}");
    // Both forms of the same location must resolve to an existing file and give back its text {}.
    for (String location : new String[] {file.toString(), file.toUri().toString()}) {
      assertTrue(vfm.resolve(location, UserContext.UNAUTHENTICATED_USER_CONTEXT).exists());
      try (InputStream in = vfm.getInputStream(location, UserContext.UNAUTHENTICATED_USER_CONTEXT)) {
        assertEquals("{}", FileUtils.toString(in, StandardCharsets.UTF_8));
      }
    }
    String missing = dir.resolve("missing.conf").toString();
    // Resolving a missing file does not throw; exists simply reports false.
    assertFalse(vfm.resolve(missing, UserContext.UNAUTHENTICATED_USER_CONTEXT).exists());
  }

  @Test
  void classPathResourcesResolveWithEitherPrefix() throws Exception {
    // The version resource is looked up on the class path under the system user context and must
    // hold a version key.
    VirtualFile versionFile = vfm.resolve("classpath:/META-INF/product_version.properties",
        UserContext.SYSTEM_USER_CONTEXT);
    assertTrue(versionFile.exists());
    Properties properties = new Properties();
    try (InputStream in = versionFile.getInputStream()) {
      properties.load(in);
    }
    assertTrue(properties.containsKey("version"));

    // A missing resource still resolves to a VirtualFile, and only opening it throws
    // FileNotFoundException.
    VirtualFile missing = vfm.resolve("res:/no-such.conf", UserContext.UNAUTHENTICATED_USER_CONTEXT);
    assertFalse(missing.exists());
    assertThrows(FileNotFoundException.class, missing::getInputStream);
  }
}
