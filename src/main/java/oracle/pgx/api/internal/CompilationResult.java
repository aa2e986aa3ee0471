package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Outcome of compiling a program: whether it succeeded, the meta-data of the compiled program and
 * the compiler's message (errors, or warnings on success).
 */
public class CompilationResult {

  private final boolean success;
  private final CompiledProgramMetaData metaData;
  private final String errorMessage;

  /**
   * Jackson binds each JSON field by the name in its annotation. Renaming a parameter keeps the
   * wire format; changing an annotation value changes it.
   */
  @JsonCreator
  public CompilationResult(@JsonProperty("success") boolean success,
      @JsonProperty("metaData") CompiledProgramMetaData metaData,
      @JsonProperty("errorMessage") String errorMessage) {
    this.success = success;
    this.metaData = metaData;
    this.errorMessage = errorMessage;
  }

  public boolean isSuccess() {
    return success;
  }

  public CompiledProgramMetaData getMetaData() {
    return metaData;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
