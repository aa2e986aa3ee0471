package oracle.pgx.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Messages come from the catalog, filled with the caller's arguments.
 */
class ErrorMessagesTest {

  @Test
  void messagesAreFilledWithTheArgumentsInOrder() {
    // Placeholders are filled in argument order. Class arguments print as "class java.lang.Long".
    assertEquals("expected a vertex id of class java.lang.Long but got class java.lang.String",
        ErrorMessages.getMessage("NODE_ID_UNEXPECTED_TYPE", Long.class, String.class));
    // arguments given as an array fill the placeholders just the same
    assertEquals("cannot parse x as DATE",
        ErrorMessages.getMessage("STRING_CANNOT_BE_PARSED_TO_TEMPORAL_TYPE", new Object[] {"x", "DATE"}));

    IllegalStateException e = assertThrows(IllegalStateException.class,
        () -> ErrorMessages.throwException(IllegalStateException::new, "UNEXPECTED_MODEL_KIND", "a", "b"));
    assertEquals("expected a model of kind a but got b", e.getMessage());
  }
}
