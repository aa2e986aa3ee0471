package oracle.pgx.common.util;

import oracle.pgx.common.types.IdType;
import oracle.pgx.config.OnRequiredConversion;

/**
 * Converts vertex ids given as another integral type (Integer for Long or the reverse) to the
 * vertex id type of a change set.
 */
public final class EntityIdConversionHelper {

  private EntityIdConversionHelper() {
  }

  /**
   * True when the id has the class of the id type or converts to it without loss; a null id or
   * id type is left for later checks.
   */
  public static boolean canConvertVertexId(IdType idType, Object vertexId) {
    // Null is accepted so the caller's own checks report the missing id or type.
    if (idType == null || vertexId == null || idType.getTypeClass().isInstance(vertexId)) {
      return true;
    }
    // For LONG only an Integer converts, and a String never does.
    if (idType == IdType.LONG) {
      return vertexId instanceof Integer;
    }
    if (idType == IdType.INTEGER && vertexId instanceof Long) {
      long id = (Long) vertexId;
      // Only in-range values convert, e.g. 3000000000L is refused.
      return id >= Integer.MIN_VALUE && id <= Integer.MAX_VALUE;
    }
    return false;
  }

  public static Object tryCastIntegerToLong(Object vertexId, IdType idType) {
    return ConversionHelper.tryCastIntegerToLong(vertexId, idType);
  }

  /**
   * Returns the id converted to the id type, reported as the handler's required conversion
   * policy says. Under the policy ERROR the id is reported as mismatching and returned as given.
   */
  public static Object toVertexIdAndLogIfNecessary(IdType idType, Object vertexId, InvalidChangeHandler handler,
      InvalidChangeHandler.VertexLocation location) {
    // Ids that already match or cannot convert come back unchanged for later checks to handle.
    if (idType == null || vertexId == null || idType.getTypeClass().isInstance(vertexId)
        || !canConvertVertexId(idType, vertexId)) {
      return vertexId;
    }
    // handleVertexIdMismatch throws or logs per the invalid-change policy, and if it returns, the
    // id stays unconverted.
    if (handler.getRquiredConversionPolicy() == OnRequiredConversion.ERROR) {
      handler.handleVertexIdMismatch(idType, vertexId, null, location);
      return vertexId;
    }
    // This is logged before the conversion, and nothing is logged under CONVERT_SILENTLY.
    handler.handleRequiredConversion(idType, vertexId, location);
    // canConvertVertexId made this a Number: an Integer for LONG or an in-range Long for INTEGER,
    // so intValue loses nothing.
    return idType == IdType.LONG ? (Object) ((Number) vertexId).longValue() : (Object) ((Number) vertexId).intValue();
  }
}
