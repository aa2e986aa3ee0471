package oracle.pgx.common;

/**
 * The user on whose behalf a resource (e.g. a file) is accessed.
 */
public final class UserContext {

  /**
   * The engine itself, e.g. when it reads its own resources.
   */
  public static final UserContext SYSTEM_USER_CONTEXT = new UserContext("system");

  /**
   * A caller that has not authenticated.
   */
  public static final UserContext UNAUTHENTICATED_USER_CONTEXT = new UserContext("unauthenticated");

  private final String userName;

  /**
   * Private, so only the two constants exist. equals is not overridden, so equality is identity.
   */
  private UserContext(String userName) {
    this.userName = userName;
  }

  @Override
  public String toString() {
    return "UserContext(" + userName + ")";
  }
}
