package oracle.pgx.common.types;

/**
 * How the entities of a graph are identified: not at all, by their keys, or by their keys
 * combined with their provider (see {@code oracle.pgx.common.PartitionedId}).
 */
public enum IdStrategy {
  /**
   * With NO_IDS, entities carry no ids to look them up by.
   */
  NO_IDS,
  KEYS_AS_IDS,
  PARTITIONED_IDS
}
