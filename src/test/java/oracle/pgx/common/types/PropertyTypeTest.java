package oracle.pgx.common.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import oracle.pgx.common.GmParseException;
import oracle.pgx.common.types.internal.PropertyTypeUtils;

/**
 * Values, ids and map keys are typed by their Java class, and typed again when read back from text.
 */
class PropertyTypeTest {

  @Test
  void typesFollowTheJavaClassOfValues() {
    // Each type must map back to itself from its class, which needs every type class to belong to
    // only one type.
    for (PropertyType type : PropertyType.values()) {
      assertEquals(type, PropertyType.getTypeFor(type.getTypeClass()));
    }
    for (IdType type : IdType.values()) {
      assertEquals(type, IdType.getTypeFor(type.getTypeClass()));
    }
    // vertex and edge output arguments of compiled programs are named by the type tokens
    assertEquals(PropertyType.VERTEX, PropertyType.getTypeFor(Node.class));
    // A set of strings maps to the read-only string set type.
    assertEquals(PropertyType.RO_STRING_SET,
        PropertyTypeUtils.getElementPropertyType(new HashSet<>(Arrays.asList("a", "b"))));
    // A boxed double maps to DOUBLE.
    assertEquals(PropertyType.DOUBLE, PropertyTypeUtils.getElementPropertyType(2.5));
    // vectors reject element classes that have no property type
    assertThrows(IllegalArgumentException.class, () -> PropertyType.getTypeFor(Number.class));
    // Id types are narrower than property types, so Double has no id type.
    assertThrows(IllegalArgumentException.class, () -> IdType.getTypeFor(Double.class));
  }

  @Test
  void mapKeysAreParsedFromTheirText() throws GmParseException {
    // parse returns a boxed Integer here and a Long below, so the expected literals carry those
    // exact types.
    assertEquals(42, PropertyType.INTEGER.parse("42"));
    assertEquals(42L, IdType.LONG.parse("42"));
    assertEquals(OffsetDateTime.parse("2020-01-31T10:15:30+01:00"),
        PropertyType.TIMESTAMP_WITH_TIMEZONE.parse("2020-01-31T10:15:30+01:00"));
    // Text that is not an integer fails with GmParseException, not a runtime exception.
    assertThrows(GmParseException.class, () -> PropertyType.INTEGER.parse("4.2"));
    assertThrows(GmParseException.class, () -> IdType.INTEGER.parse("x"));
    // Vertex values cannot be read from text.
    assertThrows(GmParseException.class, () -> PropertyType.VERTEX.parse("1"));
  }
}
