package oracle.pgx.api.admin;

/**
 * This exceptions indicates that the engine or client is currently being shutdown, so the a request cannot be serviced
 */
public class PgxShutdownException extends RuntimeException {
  /**
   * Fixed serialization version for this exception class.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs a new runtime exception with null as its detail message. The cause is not initialized, and may
   * subsequently be initialized by a call to {@link #initCause}.
   */
  public PgxShutdownException() {
    super();
  }

  /**
   * Constructs a new runtime exception with the specified detail message and cause.
   * <p>
   * Note that the detail message associated with {@code cause} is <i>not</i> automatically incorporated into this
   * runtime exception's detail message.
   * </p>
   *
   * @param message
   *          the detail message (which is saved for later retrieval by the {@link #getMessage()} method).
   * @param cause
   *          the cause (which is saved for later retrieval by the {@link #getCause()} method). (A <tt>null</tt> value
   *          is permitted, and indicates that the cause is nonexistent or unknown.)
   */
  public PgxShutdownException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Constructs a new runtime exception with the specified detail message. The cause is not initialized, and may
   * subsequently be initialized by a call to {@link #initCause}.
   *
   * @param message
   *          the detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
   */
  public PgxShutdownException(String message) {
    super(message);
  }

  /**
   * Constructs a new runtime exception with the specified cause and a detail message of
   * <tt>(cause==null ? null : cause.toString())</tt> (which typically contains the class and detail message of
   * <tt>cause</tt>).  This constructor is useful for runtime exceptions that are little more than
   * wrappers for other throwables.
   *
   * @param cause
   *          the cause (which is saved for later retrieval by the {@link #getCause()} method). (A <tt>null</tt> value
   *          is permitted, and indicates that the cause is nonexistent or unknown.)
   */
  public PgxShutdownException(Throwable cause) {
    super(cause);
  }

}
