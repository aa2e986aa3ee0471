package oracle.pgx.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.PrintStream;
import java.util.List;

import oracle.pgx.api.internal.OperationImpl;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.OperationType;

/**
 * An operation represents a step in the PGX execution engine's query plan.
 */
@JsonDeserialize(as = OperationImpl.class)
public interface Operation {

  /**
   * @return the ID of the graph this operation runs on.
   */
  PgxId getGraphId();

  /**
   * Prints the operation to the standard output.
   */
  void print();

  /**
   * Prints the operation to the given output stream.
   *
   * @param out the print stream
   */
  void print(PrintStream out);

  /**
   * @return the {@link OperationType} of this operation.
   */
  OperationType getOperationType();

  /**
   * @return An estimate for the cost of this operation. The cost is expressed in time units.
   */
  double getCostEstimate();

  /**
   * @return An estimate for the cost of this operation and all its children. The cost is expressed
   *         in time units.
   */
  double getTotalCostEstimate();

  /**
   * @return An estimate for the number of results produced by this operation.
   */
  double getCardinalityEstimate();

  /**
   * @return The pattern info of this operation.
   */
  String getPatternInfo();

  /**
   * @return The children of this operation.
   */
  List<Operation> getChildren();

  /**
   * @param other some other operation
   *
   * @return {@code true} if this and the other operation represent the same query plan, else
   *         {@code false}.
   */
  boolean isSameQueryPlan(Operation other);
}
