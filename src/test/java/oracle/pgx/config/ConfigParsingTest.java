/*
 * Tests GraphConfigFactory on file, two-table and partitioned graph configs, and the ClientConfig
 * and GraphPropertyConfig parsers on strict mode, required fields, wrong value types, defaults and
 * relative paths. The read helper writes the JSON to graph.json in the temporary directory and
 * loads it through the any-format factory, so the path assertions depend on that directory.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.JsonUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Graph config files of each kind, and the parser rules the configs rest on. */
class ConfigParsingTest {

  /**
   * JUnit supplies a fresh temporary directory, which both read and the expected resolved paths
   * use.
   */
  @TempDir
  Path dir;

  private GraphConfig read(String json) throws Exception {
    Path file = Files.writeString(dir.resolve("graph.json"), json);
    // Loading by path makes the config file's folder the base for its relative URIs, as the
    // assertions below show.
    return GraphConfigFactory.forAnyFormat().fromPath(file.toString());
  }

  @Test
  void readsFileGraphConfig() throws Exception {
    GraphConfig config = read("{\"format\": \"csv\", \"vertex_uris\": [\"v.csv\"], \"edge_uris\": [\"/data/e.csv\"],"
        + " \"vertex_id_type\": \"integer\", \"vertex_props\": [{\"name\": \"age\", \"type\": \"integer\"}],"
        + " \"loading\": {\"load_vertex_labels\": true}}");

    FileGraphConfig file = assertInstanceOf(FileGraphConfig.class, config);
    assertEquals(Format.CSV, file.getFormat());
    // v.csv is relative, so it becomes dir/v.csv, while the absolute /data/e.csv is kept as
    // written.
    assertEquals(dir.resolve("v.csv").toString(), file.getVertexUris().get(0));
    assertEquals("/data/e.csv", file.getEdgeUris().get(0));
    assertEquals(IdType.INTEGER, file.getVertexIdType());
    assertEquals(PropertyType.INTEGER, file.getVertexProps().get(0).getType());
    assertTrue(file.isVertexLabelsLoadingEnabled());
    // No storing section was given, so storing is empty.
    assertTrue(file.getStoring().isEmpty());
    // the JSON sent to the engine reads back into an equal config
    assertEquals(config, new AnyFormatGraphConfigFactory(true, true).fromJson(JsonUtil.toJson(config)));
  }

  @Test
  void readsTwoTablesConfig() throws Exception {
    GraphConfig config = read("{\"format\": \"two_tables\", \"vertex_uris\": [\"v.txt\"],"
        + " \"edge_uris\": [\"e.txt\"], \"separator\": \"\\t\"}");

    TwoTablesTextGraphConfig tables = assertInstanceOf(TwoTablesTextGraphConfig.class, config);
    // The escape \\t in the Java string reaches the parser as the JSON escape \t and decodes to a
    // single tab character.
    assertEquals("\t", tables.getSeparator());
    assertEquals(dir.resolve("e.txt").toString(), tables.getEdgeUris().get(0));
  }

  @Test
  void readsPartitionedConfigWithProviders() throws Exception {
    // There are two vertex providers of different formats: csv gives a FileEntityProviderConfig
    // and rdbms gives an RdbmsEntityProviderConfig, in the order listed, plus one pgb edge
    // provider that links them.
    GraphConfig config = read("{\"name\": \"g\", \"password\": \"secret\", \"vertex_providers\": ["
        + "{\"name\": \"person\", \"format\": \"csv\", \"uris\": [\"person.csv\"], \"key_type\": \"long\","
        + " \"props\": [{\"name\": \"name\", \"type\": \"string\"}]},"
        + "{\"name\": \"city\", \"format\": \"rdbms\", \"database_table_name\": \"CITIES\"}],"
        + " \"edge_providers\": [{\"name\": \"lives\", \"format\": \"pgb\", \"uris\": [\"lives.pgb\"],"
        + " \"source_vertex_provider\": \"person\", \"destination_vertex_provider\": \"city\"}]}");

    PartitionedGraphConfig partitioned = assertInstanceOf(PartitionedGraphConfig.class, config);
    FileEntityProviderConfig person = assertInstanceOf(FileEntityProviderConfig.class,
        partitioned.getVertexProviders().get(0));
    // The provider's relative uri resolves against the config file's folder, just as top-level
    // URIs do.
    assertEquals(dir.resolve("person.csv").toString(), person.getUris().get(0));
    assertEquals("name", person.getProps().get(0).getName());
    RdbmsEntityProviderConfig city = assertInstanceOf(RdbmsEntityProviderConfig.class,
        partitioned.getVertexProviders().get(1));
    assertEquals("CITIES", city.getLoadedDatabaseTableName());
    assertEquals("city", partitioned.getEdgeProviders().get(0).getDestinationVertexProvider());
    assertEquals(ProviderFormat.PGB, partitioned.getEdgeProviders().get(0).getFormat());

    // sensitive values are masked by toString, kept in the JSON sent to the engine
    assertFalse(config.toString().contains("secret"));
    assertTrue(JsonUtil.toJson(config).contains("secret"));
  }

  @Test
  void strictModeRefusesUnknownKeys() {
    Map<String, Object> raw = new HashMap<>();
    // prefetch_sise is a misspelled key. Strict mode refuses it, while lenient mode ignores it, so
    // the prefetch size stays at its default of 2048.
    raw.put("prefetch_sise", 3);
    assertThrows(IllegalArgumentException.class, () -> ClientConfig.parse(raw, true, null));
    assertEquals(2048, ClientConfig.parse(raw, false, null).getPrefetchSize());
  }

  @Test
  void refusesMissingRequiredFieldsAndWrongTypes() {
    // A property with a name but no type is refused.
    assertThrows(IllegalArgumentException.class,
        () -> GraphPropertyConfig.parse(Collections.singletonMap("name", "p"), true, null));
    // The string many is not a number, and sometimes is not an interaction mode, so both are
    // refused in strict mode.
    assertThrows(IllegalArgumentException.class,
        () -> ClientConfig.parse(Collections.singletonMap("prefetch_size", "many"), true, null));
    assertThrows(IllegalArgumentException.class,
        () -> ClientConfig.parse(Collections.singletonMap("client_server_interaction_mode", "sometimes"), true, null));
  }

  @Test
  void fillsDefaultsAndResolvesPaths() {
    Map<String, Object> raw = new HashMap<>();
    raw.put("keystore", "keys/client.jks");
    raw.put("truststore", "/etc/trust.jks");
    // dir is the parent path, so the relative keystore resolves under it while the absolute
    // truststore stays unchanged.
    ClientConfig config = ClientConfig.parse(raw, true, dir.toString());

    assertEquals(dir.resolve("keys/client.jks").toString(), config.getKeystore());
    assertEquals("/etc/trust.jks", config.getTruststore());
    // The prefetch size was not given, so it counts as a default; the keystore was given, so it
    // does not.
    assertTrue(config.hasDefaultValue(ClientConfig.Field.PREFETCH_SIZE));
    assertFalse(config.hasDefaultValue(ClientConfig.Field.KEYSTORE));
  }
}
