package oracle.pgx.common;

/**
 * Ids of entities in a graph with partitioned ids: the key of an entity is unique only within its
 * provider (table), so the global id combines both, as {@code provider(key)}, e.g.
 * {@code Person(42)}.
 */
public final class PartitionedId {

  private PartitionedId() {
  }

  public static String createPartitionedId(String providerName, Object key) {
    // The key's toString decides the text, and a null key gives "Person(null)".
    return providerName + "(" + key + ")";
  }
}
