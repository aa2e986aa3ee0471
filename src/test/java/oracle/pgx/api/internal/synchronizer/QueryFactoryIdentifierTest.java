/*
 * Checks that the vertex query built from a flashback config quotes the id column and every
 * property column as SQL identifiers, and doubles any double quote inside a name.
 */
package oracle.pgx.api.internal.synchronizer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class QueryFactoryIdentifierTest {

  @Test
  void columnNamesAreQuotedWithEmbeddedQuotesDoubled() {
    // The second property has a null first argument and a name with an embedded quote.
    FlashbackConfig config = new FlashbackConfig(1L, 2L, "g", "u", 4, "PERSONS",
        Arrays.asList(new FlashbackPropertyConfig("AGE", "age"), new FlashbackPropertyConfig(null, "my\"name")),
        "ID", null, null, null);
    String sql = new VertexQueryFactory(new FlashbackQueryFactory(config)).selectAddedVertices();
    // With no column name, the property name my"name fills both sides of AS, and each side is
    // written as "my""name".
    assertTrue(sql.startsWith("SELECT /* parallel(4) */ \"ID\", versions_operation vo "
        + ", \"AGE\" AS \"age\" , \"my\"\"name\" AS \"my\"\"name\" "), sql);
  }
}
