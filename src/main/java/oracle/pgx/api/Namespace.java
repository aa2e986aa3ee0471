package oracle.pgx.api;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;
import java.util.stream.Stream;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.utils.IdGenerator;

/**
 * Namespaces are used to virtually separate artifacts such as graphs,
 * collections, etc. in the same session.
 */
public class Namespace {

  /**
   * Namespace that is accessible by everyone in the session.
   */
  public static final Namespace PUBLIC = new Namespace(IdGenerator.generateIdFromString("public"));

  /**
   * Namespace that is only accessible by the current user.
   */
  public static final Namespace PRIVATE = new Namespace(IdGenerator.generateIdFromString("private"));

  /**
   * fromId resolves only these two namespaces.
   */
  private static final Namespace[] PREDEFINED_NAMESPACES = {PUBLIC, PRIVATE};

  private final PgxId namespaceId;

  private Namespace(String uuid) {
    this(PgxId.fromString(uuid));
  }

  private Namespace(PgxId namespaceId) {
    this.namespaceId = namespaceId;
  }

  /**
   * Returns the namespace that has the given ID or throws an
   * exception if no matching namespace can be found.
   *
   * @param namespaceId the namespace ID
   */
  public static Namespace fromId(PgxId namespaceId) {
    // Linear search over the predefined namespaces. An unknown or null id throws
    // IllegalArgumentException.
    return Stream.of(PREDEFINED_NAMESPACES)
        .filter(ns -> Objects.equals(ns.getNamespaceId(), namespaceId))
        .findAny()
        .orElseThrow(() -> new IllegalArgumentException(ErrorMessages.getMessage(
            "INVALID_NAMESPACE_ID", new Object[0])));
  }

  /**
   * Return the namespace ID of this name space.
   *
   * @return the namespace ID
   */
  @JsonValue
  public PgxId getNamespaceId() {
    return namespaceId;
  }

  /**
   * Two namespaces are equal exactly when their ids are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    Namespace namespace = (Namespace) o;
    return Objects.equals(namespaceId, namespace.namespaceId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(namespaceId);
  }

  @Override
  public String toString() {
    return "Namespace(" + namespaceId + ")";
  }
}
