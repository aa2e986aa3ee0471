/*
 * Builds a version banner for the shell and writes startup log lines for the engine.
 * createVersionInfoString reads an optional product version properties file from the classpath
 * through the virtual file manager. Its startup_log_items key picks which banner lines appear, and
 * every line is shown when the file or the key is missing. logPgxStartupInformation logs the
 * engine version, then the product version, then system information for the "sm" flavor only, and
 * then the JVM arguments when info logging is on.
 */
package oracle.pgx.api.admin;

import com.google.common.base.Splitter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;
import java.util.stream.Collectors;

import oracle.pgx.api.ServerInstance;
import oracle.pgx.common.MemoryUnit;
import oracle.pgx.common.UserContext;
import oracle.pgx.common.VersionInfo;
import oracle.pgx.config.ConfigParser;
import oracle.pgx.config.StaticConfig;
import oracle.pgx.vfs.VirtualFile;
import oracle.pgx.vfs.VirtualFileManager;
import oracle.pgx.vfs.VirtualFileManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartupLogging {

  private static final Logger LOG = LoggerFactory.getLogger(StartupLogging.class);
  private static final String PRODUCT_VERSION_LOCATION = "classpath:/META-INF/product_version.properties";
  private static final String DISTRIBUTION_PROPERTY_KEY = "distribution";
  private static final String VERSION_PROPERTY_KEY = "version";
  private static final String STARTUP_LOG_ITEMS_KEY = "startup_log_items";

  public static String createVersionInfoString(Function<String, String> highlighter,
      final String shellVersion, final ServerInstance instance)
      throws IOException, ExecutionException, InterruptedException {
    StaticConfig.get().isEnablePluginVersionChecks();
    VirtualFileManager vfm = VirtualFileManagerFactory.getInstance();
    VirtualFile virtualFile = vfm.resolve(PRODUCT_VERSION_LOCATION, UserContext.SYSTEM_USER_CONTEXT);

    Properties properties = new Properties();
    // Stays null unless the key is present; in every other case missingData is true, and the
    // short-circuit checks below never dereference it.
    Set<StartupLogEntryItem> displayLogItems = null;
    boolean missingData = false;
    // check that properties file exists before trying to load it
    if (virtualFile.exists()) {
      try (InputStream inputStream = virtualFile.getInputStream()) {
        properties.load(inputStream);
        if (properties.containsKey(STARTUP_LOG_ITEMS_KEY)) {
          // Parses the comma list into an EnumSet, so the banner keeps its fixed order no matter
          // how the items are ordered in the file.
          displayLogItems = readLogConfig(properties);
        } else {
          // include everything if we can't find startup_log_items key in properties
          missingData = true;
        }
      }
    } else {
      // include everything if we can't find properties file
      missingData = true;
    }

    // construct string
    StringBuilder displayedMessage = new StringBuilder();
    VersionInfo pgxVersionInfo = instance.getVersion();

    // When missingData is true, all four sections are appended.
    if (missingData || displayLogItems.contains(StartupLogEntryItem.SHELL_VERSION)) {
      // The highlighter wraps only the label text; the version values are appended as plain text.
      displayedMessage.append(highlighter.apply("PGX Shell ") + shellVersion);
    }
    if (missingData || displayLogItems.contains(StartupLogEntryItem.SERVER_VERSION)) {
      // Every line after the shell line begins with a newline, so a banner configured as
      // "SERVER_VERSION" alone starts with "\n".
      displayedMessage.append(highlighter.apply("\nPGX server version: ") + pgxVersionInfo.getReleaseVersion()
          + highlighter.apply(" type: ") + pgxVersionInfo.getServerType().toUpperCase());
      if (instance.isEmbeddedInstance()) {
        displayedMessage.append(highlighter.apply(" running in embedded mode."));
      }
    }
    if (missingData || displayLogItems.contains(StartupLogEntryItem.API_VERSION)) {
      displayedMessage.append(highlighter.apply("\nPGX server API version: ") + pgxVersionInfo.getApiVersion());
    }
    if (missingData || displayLogItems.contains(StartupLogEntryItem.PGQL_VERSION)) {
      displayedMessage.append(highlighter.apply("\nPGQL version: ") + pgxVersionInfo.getPgqlVersion());
    }

    return displayedMessage.toString();
  }

  private static Set<StartupLogEntryItem> readLogConfig(Properties properties) {
    final String chosenConfig = properties.getProperty(STARTUP_LOG_ITEMS_KEY);
    // For "SHELL_VERSION, API_VERSION" this yields two trimmed names. An empty value or an unknown
    // name makes valueOf throw IllegalArgumentException, and a repeated name collapses into one
    // entry of the set.
    List<String> itemsList = Splitter.on(',').trimResults().splitToList(chosenConfig);
    return itemsList.stream()
        .map(StartupLogEntryItem::valueOf)
        .collect(Collectors.toCollection(() -> EnumSet.noneOf(StartupLogEntryItem.class)));
  }

  /**
   * Logs version and system information.
   *
   * @param serverFlavor The server flavor
   */
  public static void logPgxStartupInformation(String serverFlavor) throws IOException {
    logPgxVersion(serverFlavor);
    logProductVersion();
    // serverFlavor must not be null: logPgxVersion and this equals call both use it.
    if (serverFlavor.equals("sm")) {
      logSystemInformation();
    }
    // The loop below logs one line per JVM argument, so the whole pass is skipped when info output
    // would be dropped anyway.
    if (LOG.isInfoEnabled()) {
      logVMSettings();
    }
  }

  private static void logPgxVersion(String serverFlavor) {
    VersionInfo versionInfo = VersionInfo.getInstance(serverFlavor);
    LOG.info(">>> PGX {} engine {}/ API {} running.",
        versionInfo.getServerType(),
        versionInfo.getReleaseVersion(),
        versionInfo.getApiVersion());
    LOG.info(">>> PGQL version {}", versionInfo.getPgqlVersion());
    LOG.info(">>> Built from commit {}", versionInfo.getCommit());
    LOG.info(">>> Built at {}", versionInfo.getBuild());
  }

  /**
   * Reads the same properties file as the banner. It logs nothing if the file is absent, and it
   * logs at debug level if either the distribution or the version key is missing.
   */
  private static void logProductVersion() throws IOException {
    StaticConfig.get().isEnablePluginVersionChecks();
    VirtualFileManager vfm = VirtualFileManagerFactory.getInstance();
    VirtualFile virtualFile = vfm.resolve(PRODUCT_VERSION_LOCATION, UserContext.SYSTEM_USER_CONTEXT);

    // check that properties file exists before trying to load it
    if (virtualFile.exists()) {
      Properties properties = new Properties();
      try (InputStream inputStream = virtualFile.getInputStream()) {
        properties.load(inputStream);
      }

      String productDistribution = properties.getProperty(DISTRIBUTION_PROPERTY_KEY);
      String productVersion = properties.getProperty(VERSION_PROPERTY_KEY);

      if (productDistribution != null && productVersion != null) {
        LOG.info(">>> {} version {}", productDistribution, productVersion);
      } else {
        LOG.debug("incomplete product version info: {}/{}", productDistribution, productVersion);
      }
    }
  }

  private static void logSystemInformation() {
    Runtime runtime = Runtime.getRuntime();
    int availableProcessors = runtime.availableProcessors();
    String jdkVersion = getJdkVersion();
    String operatingSystemName = System.getProperty("os.name");

    LOG.info(">>> JDK version: {}", jdkVersion);
    LOG.info(">>> Operating system: {}", operatingSystemName);

    LOG.info(">>> Number of processors: {}", availableProcessors);
    // Total memory is reported only when the parser can determine it; the byte count is converted
    // to megabytes.
    ConfigParser.getTotalPhysicalMemorySize().ifPresent(memoryByte -> {
      long memoryMb = MemoryUnit.BYTE.toMegabytes(memoryByte);
      LOG.info(">>> Total system memory: {} MB", memoryMb);
    });
  }

  private static void logVMSettings() {
    // Log jvm parameters
    RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
    List<String> listOfArguments = runtimeMxBean.getInputArguments();
    for (String argument : listOfArguments) {
      LOG.info(">>> JVM argument: {}", argument);
    }
  }

  private static String getJdkVersion() {
    // The implementation version can be null for the runtime package, so the java.runtime.version
    // property serves as the fallback.
    String jdkVersion = Runtime.class.getPackage().getImplementationVersion();
    if (jdkVersion != null) {
      return jdkVersion;
    }

    // fall back to the runtime version property
    return System.getProperty("java.runtime.version");
  }

}
