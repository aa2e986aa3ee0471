package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.URI;

import org.junit.jupiter.api.Test;

class LinkTemplateTest {

  @Test
  void fillsPlaceholdersInOrderAndEncodesValues() {
    assertEquals(URI.create("mapProxies/p1/keys/a%2Fb%20c/value"),
        LinkTemplate.MAP_PROXY_VALUE.generateLink("p1", "a/b c"));
  }

  @Test
  void unfilledPlaceholdersStayAsTemplate() {
    URI link = LinkTemplate.GRAPH_SELF.generateLink();
    assertEquals("graphs/{graphId}", link.getPath());
    assertEquals(URI.create("componentsProxies/42"), LinkTemplate.COMPONENTS_PROXY_SELF.generateLink(42));
  }

  @Test
  void refusesMoreValuesThanPlaceholders() {
    assertThrows(IllegalArgumentException.class, () -> LinkTemplate.FRAME_SELF.generateLink("f", "extra"));
  }
}
