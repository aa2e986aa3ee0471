package oracle.pgx.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;
import java.util.UUID;

/**
 * Id of an object held by the engine (graph, property, collection, frame, ...). It is a UUID and
 * travels as its string form, also in JSON.
 */
public final class PgxId {

  private final UUID uuid;

  public PgxId(UUID uuid) {
    // A null UUID fails here with NullPointerException, so equals and hashCode need no null check.
    this.uuid = Objects.requireNonNull(uuid);
  }

  /**
   * Parses the string form written by {@link #toString()}; a string that is not a UUID throws
   * IllegalArgumentException.
   */
  @JsonCreator
  public static PgxId fromString(String id) {
    return new PgxId(UUID.fromString(id));
  }

  @Override
  public boolean equals(Object o) {
    // Two ids are equal exactly when their UUIDs are, the same rule the string form keeps.
    return this == o || (o instanceof PgxId && uuid.equals(((PgxId) o).uuid));
  }

  @Override
  public int hashCode() {
    return uuid.hashCode();
  }

  @JsonValue
  @Override
  public String toString() {
    return uuid.toString();
  }
}
