package oracle.pgx.common;

/**
 * An exception raised on the remote side, carrying the remote error code; its cause gives the
 * category of the failure.
 */
public class RemoteException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * Remote error code, kept apart from the message. It is null if the caller passes null.
   */
  private final String code;

  public RemoteException(String message, String code, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
