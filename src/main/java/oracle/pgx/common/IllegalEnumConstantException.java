package oracle.pgx.common;

/**
 * Thrown when a switch over an enum meets a constant it does not handle.
 */
public class IllegalEnumConstantException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public IllegalEnumConstantException(Enum<?> constant) {
    // A null constant gives "illegal enum constant: null"; otherwise the text is like
    // "LinkRel.SELF".
    super("illegal enum constant: " + (constant == null ? null
        : constant.getDeclaringClass().getSimpleName() + "." + constant.name()));
  }
}
