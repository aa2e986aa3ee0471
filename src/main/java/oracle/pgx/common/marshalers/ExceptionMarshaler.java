/*
 * Turns exceptions into SerializedException JSON objects of an error code plus message, and
 * rebuilds exceptions from them. getErrorCode maps an exception's class to a code and
 * toUnserializedException maps a code back to a class, so a round trip keeps only the code's class
 * and the message. Cause, stack trace and any type not matched collapse: for example a
 * NoSuchElementException returns as a NotFoundException, and an unmatched type returns as plain
 * Exception.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.RejectedExecutionException;

import javax.security.auth.login.LoginException;

import oracle.pgx.api.CompileException;
import oracle.pgx.api.MalformedProgramException;
import oracle.pgx.api.MalformedQueryException;
import oracle.pgx.api.internal.ProxyException;
import oracle.pgx.common.NotFoundException;
import oracle.pgx.common.RemoteException;
import oracle.pgx.common.auth.AuthorizationException;
import oracle.pgx.common.pojo.SerializedException;
import oracle.pgx.common.pojo.SerializedException.ErrorCode;
import oracle.pgx.common.util.ChangeTrackingMap.ChangeTrackingException;
import oracle.pgx.common.util.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Converts exceptions to and from SerializedException JSON objects
 *
 */
public class ExceptionMarshaler implements Marshaler<Throwable> {
  private static final Logger LOG = LoggerFactory.getLogger(ExceptionMarshaler.class);

  /**
   * A null throwable gives a null message and, since instanceof is false for null, the
   * INTERNAL_ENGINE_EXCEPTION code.
   */
  private static SerializedException toSerializedException(Throwable t) {
    String message = t == null ? null : t.getMessage();
    if (t instanceof RemoteException) {
      // For a RemoteException the code comes from its cause while the message and the numeric code
      // come from the wrapper; a null cause maps to INTERNAL_ENGINE_EXCEPTION.
      ErrorCode code = getErrorCode(t.getCause());
      return new SerializedException(code, message, ((RemoteException) t).getCode());
    } else {
      ErrorCode code = getErrorCode(t);
      return new SerializedException(code, message);
    }
  }

  /**
   * The first matching check wins, so subclasses take their parent's code: a
   * NumberFormatException, being an IllegalArgumentException, becomes BAD_REQUEST. Anything
   * unmatched, including null, becomes INTERNAL_ENGINE_EXCEPTION.
   */
  public static ErrorCode getErrorCode(Throwable t) {
    if (t instanceof IllegalArgumentException) {
      return ErrorCode.BAD_REQUEST;
    } else if (t instanceof RejectedExecutionException) {
      return ErrorCode.REJECTED;
    } else if (t instanceof CancellationException) {
      return ErrorCode.CANCELLED;
    } else if (t instanceof UnsupportedOperationException) {
      return ErrorCode.UNSUPPORTED;
    } else if (t instanceof ProxyException) {
      return ErrorCode.INVALID_RESULT;
    } else if (t instanceof CompileException) {
      return ErrorCode.COMPILATION_ERROR;
    } else if (t instanceof MalformedQueryException) {
      return ErrorCode.MALFORMED_QUERY;
    } else if (t instanceof MalformedProgramException) {
      return ErrorCode.MALFORMED_PROGRAM;
    } else if (t instanceof IllegalStateException) {
      return ErrorCode.ILLEGAL_STATE;
    } else if (t instanceof NotFoundException) {
      return ErrorCode.NOT_FOUND;
    } else if (t instanceof NoSuchElementException) {
      return ErrorCode.NOT_FOUND;
    } else if (t instanceof ChangeTrackingException) {
      return ErrorCode.CHANGE_TRACKING_EXCEPTION;
    } else if (t instanceof LoginException) {
      return ErrorCode.UNAUTHORIZED;
    } else if (t instanceof AuthorizationException) {
      return ErrorCode.FORBIDDEN;
    } else {
      return ErrorCode.INTERNAL_ENGINE_EXCEPTION;
    }
  }

  /**
   * Builds a fresh exception carrying only the message; codes without a case here, such as
   * INTERNAL_ENGINE_EXCEPTION, yield a plain Exception.
   */
  public static Throwable toUnserializedException(ErrorCode code, final String message) {
    LOG.debug("code: {}, message: {}", code, message);
    switch (code) {
      case BAD_REQUEST:
        return new IllegalArgumentException(message);
      case REJECTED:
        return new RejectedExecutionException(message);
      case CANCELLED:
        return new CancellationException(message);
      case UNSUPPORTED:
        return new UnsupportedOperationException(message);
      case INVALID_RESULT:
        return new ProxyException(message);
      case COMPILATION_ERROR:
        return new CompileException(message);
      case MALFORMED_QUERY:
        return new MalformedQueryException(message);
      case MALFORMED_PROGRAM:
        return new MalformedProgramException(message);
      case NOT_FOUND:
        return new NotFoundException(message);
      case ILLEGAL_STATE:
        return new IllegalStateException(message);
      case CHANGE_TRACKING_EXCEPTION:
        // No cause is available after deserialization, so null is passed.
        return new ChangeTrackingException(message, null);
      case UNAUTHORIZED:
        return new LoginException(message);
      case FORBIDDEN:
        return new AuthorizationException(message);
      default:
        return new Exception(message);
    }
  }

  @Override
  public String marshal(Throwable t) throws IOException {
    // Only the code, message and, for RemoteException, the remote code are serialized.
    SerializedException se = toSerializedException(t);
    return JsonUtil.toJson(se);
  }

  @Override
  public Throwable unmarshal(String content) throws IOException {
    // The whole top-level object is bound to SerializedException, and only its code and message
    // are used.
    SerializedException se = JsonUtil.readTopLevelJson(content, SerializedException.class);
    return toUnserializedException(se.code, se.message);
  }
}
