/*
 * Tests that a client config built by ClientConfigBuilder, or parsed from JSON or from Properties,
 * gives equal objects, that fields left unset keep their defaults and are left out of the written
 * JSON, and that toString masks a set password and omits secrets that were never set.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** Client configuration built, written as JSON and read back, from JSON and from Properties. */
class ClientConfigTest {

  @Test
  void builderRoundTripsThroughJson() throws Exception {
    ClientConfig config = ClientConfigBuilder.forBaseUrl("localhost:7007/")
        .setUsername("scott")
        .setPassword("tiger")
        .setPrefetchSize(10)
        .setClientServerInteractionMode(InteractionMode.BLOCKING)
        .addRealmConfigValue("realm", "r1")
        .build();

    assertEquals(10, config.getPrefetchSize());
    assertEquals(InteractionMode.BLOCKING, config.getClientServerInteractionMode());
    // The upload batch size is never set, so it holds the default 65536 and is flagged as a
    // default value.
    assertEquals(65536, config.getUploadBatchSize());
    assertTrue(config.hasDefaultValue(ClientConfig.Field.UPLOAD_BATCH_SIZE));
    assertEquals("https://localhost:7007", config.getCleanedBaseUrl());

    String json = config.toString(false);
    // The written JSON has no upload_batch_size key because that field holds its default, yet
    // parsing it back still gives an equal config.
    assertFalse(json.contains("upload_batch_size"), json);
    ClientConfig parsed = ClientConfig.parse(
        new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), true, null);
    assertEquals(config, parsed);
    assertEquals("r1", parsed.getRealmClientConfig().get("realm"));
  }

  @Test
  void parsesJsonAndProperties() throws Exception {
    // JSON gives typed values and the mode in lower case, while Properties gives every value as a
    // string and the mode in upper case; both must parse to equal configs.
    String json = "{\"base_url\": \"http://host/\", \"prefetch_size\": 5, \"enable_cctrace\": true,"
        + " \"client_server_interaction_mode\": \"blocking\"}";
    ClientConfig fromJson = ClientConfig.parse(
        new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), true, null);

    Properties props = new Properties();
    props.setProperty("base_url", "http://host/");
    props.setProperty("prefetch_size", "5");
    props.setProperty("enable_cctrace", "true");
    props.setProperty("client_server_interaction_mode", "BLOCKING");
    ClientConfig fromProps = ClientConfig.parse(props, true);

    assertEquals(fromJson, fromProps);
    assertEquals(5, fromProps.getPrefetchSize());
    assertTrue(fromProps.isEnableCctrace());
    // The http scheme is kept and only the trailing slash is removed.
    assertEquals("http://host", fromProps.getCleanedBaseUrl());
  }

  @Test
  void hiddenOutputMasksSetSecretsAndLeavesOutUnsetOnes() {
    String withPassword = ClientConfigBuilder.forBaseUrl("host").setPassword("tiger").build().toString();
    assertTrue(withPassword.contains("\"password\" : \"*******\""), withPassword);
    assertFalse(withPassword.contains("access_token"), withPassword);
  }
}
