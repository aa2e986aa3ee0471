/*
 * Error body for HTTP responses in problem-detail form. It holds a fixed type URI, a title from an
 * ErrorCode, a detail message, an HTTP status and an optional o:errorCode. Each constructor that
 * takes a code copies that code's status, so title and status agree.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An HTTP "problem detail" carrying machine-readable details of an error in an HTTP response, with an additional
 * (custom) errorCode member.
 */
@XmlRootElement
public class SerializedException {

  public static enum ErrorCode {
    /**
     * Several codes share 400 or 500, and CANCELLED uses 200, so a status does not identify its
     * code.
     */
    REJECTED(405), BAD_REQUEST(400), UNSUPPORTED(501), INVALID_RESULT(400), INTERNAL_ENGINE_EXCEPTION(500), CANCELLED(200),
    COMPILATION_ERROR(400), MALFORMED_PROGRAM(400), MALFORMED_QUERY(400), ILLEGAL_STATE(500), NOT_FOUND(404),
    UNAUTHORIZED(401), FORBIDDEN(403), CHANGE_TRACKING_EXCEPTION(500);

    private final int status;

    private ErrorCode(int status) {
      this.status = status;
    }

    /**
     * Matches by upper-casing, so "not_found" gives NOT_FOUND; null gives null, and an unknown
     * name makes valueOf throw.
     */
    @JsonCreator
    public static ErrorCode parse(String str) {
      if (str == null) {
        return null;
      }
      return ErrorCode.valueOf(str.toUpperCase());
    }

    public int getStatus() {
      return status;
    }

    /**
     * Written as the lower-case name, e.g. BAD_REQUEST becomes "bad_request", which parse reads
     * back.
     */
    @Override
    @JsonValue
    public String toString() {
      return name().toLowerCase();
    }
  }

  @SuppressWarnings("all")
  public final String type = "http://www.w3.org/Protocols/rfc2616/rfc2616-sec10.html#sec10.4.1";

  @JsonProperty("title")
  public ErrorCode code;

  @JsonProperty("detail")
  public String message;

  public int status;

  @JsonProperty("o:errorCode")
  public String errorCode;

  public SerializedException() {
  }

  public SerializedException(ErrorCode code, String message, String errorCode) {
    this.code = code;
    this.message = message;
    this.status = code.status;
    this.errorCode = errorCode;
  }

  /**
   * Leaves errorCode null; code must be non-null because its status is read.
   */
  public SerializedException(ErrorCode code, String message) {
    this.code = code;
    this.message = message;
    this.status = code.status;
  }
}
