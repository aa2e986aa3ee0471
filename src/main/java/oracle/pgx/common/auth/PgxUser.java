package oracle.pgx.common.auth;

import java.util.Objects;

/**
 * A user, known by its name, to which permissions can be granted.
 */
public class PgxUser {

  private final String name;

  public PgxUser(String name) {
    // Null names are refused, so equals and hashCode need no null check. Names compare
    // case-sensitively.
    this.name = Objects.requireNonNull(name);
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PgxUser && name.equals(((PgxUser) o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return "PgxUser(" + name + ")";
  }
}
