package oracle.pgx.common.auth;

import java.util.Objects;

/**
 * A role, known by its name, to which permissions can be granted.
 */
public class PgxRole {

  private final String name;

  public PgxRole(String name) {
    // Null names are refused, so equals and hashCode need no null check. Names compare
    // case-sensitively.
    this.name = Objects.requireNonNull(name);
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PgxRole && name.equals(((PgxRole) o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return "PgxRole(" + name + ")";
  }
}
