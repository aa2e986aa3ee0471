package oracle.pgx.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import oracle.pgx.api.Namespace;
import oracle.pgx.common.marshalers.PgxIdMarshaler;

/**
 * Ids name every engine object and travel as plain strings, in JSON values and map keys alike.
 */
class PgxIdTest {

  @Test
  void idsRoundTripThroughTheirStringAndJsonForms() throws Exception {
    PgxId id = new PgxId(UUID.randomUUID());
    assertEquals(id, PgxId.fromString(id.toString()));
    assertEquals(id.hashCode(), PgxId.fromString(id.toString()).hashCode());
    assertEquals(id, new PgxIdMarshaler().unmarshal(new PgxIdMarshaler().marshal(id)));
    assertNotEquals(id, new PgxId(UUID.randomUUID()));

    ObjectMapper mapper = new ObjectMapper();
    assertEquals("\"" + id + "\"", mapper.writeValueAsString(id));
    assertEquals(id, mapper.readValue(mapper.writeValueAsString(id), PgxId.class));
    Map<PgxId, Integer> map = Collections.singletonMap(id, 1);
    assertEquals(map, mapper.readValue(mapper.writeValueAsString(map), new TypeReference<Map<PgxId, Integer>>() { }));

    assertThrows(IllegalArgumentException.class, () -> PgxId.fromString("no id"));
  }

  @Test
  void namespacesAreFoundAgainByTheirGeneratedIds() throws Exception {
    PgxId publicId = PgxId.fromString(new ObjectMapper().writeValueAsString(Namespace.PUBLIC).replace("\"", ""));
    assertSame(Namespace.PUBLIC, Namespace.fromId(publicId));
    assertSame(Namespace.PRIVATE, Namespace.fromId(Namespace.PRIVATE.getNamespaceId()));
    assertNotEquals(Namespace.PUBLIC.getNamespaceId(), Namespace.PRIVATE.getNamespaceId());
  }
}
