package oracle.pgx.common.util;

import oracle.pgx.common.types.IdType;

/**
 * Id conversions.
 */
public final class ConversionHelper {

  private ConversionHelper() {
  }

  /**
   * Widens an Integer id to a Long when the id type is LONG; any other id is returned as given.
   */
  public static Object tryCastIntegerToLong(Object id, IdType idType) {
    // Only widening happens, and a Long id for INTEGER is left as it is.
    if (id instanceof Integer && idType == IdType.LONG) {
      // e.g. 7 becomes 7L.
      return ((Integer) id).longValue();
    }
    return id;
  }
}
