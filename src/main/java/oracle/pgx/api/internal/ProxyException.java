package oracle.pgx.api.internal;

/**
 * Thrown when a proxy cannot deliver a valid result; unchecked, as proxies are read inside
 * iterators and lambdas.
 */
public class ProxyException extends RuntimeException {

  /**
   * Carries only a message; no cause is kept.
   */
  public ProxyException(String message) {
    super(message);
  }
}
