package oracle.pgx.common;

import java.util.Optional;
import java.util.function.Function;

/**
 * Holds exactly one of two values: a left or a right one.
 */
public final class Either<L, R> {

  private final L left;
  private final R right;
  /**
   * This flag tells the sides apart, since either value may itself be null.
   */
  private final boolean isLeft;

  private Either(L left, R right, boolean isLeft) {
    this.left = left;
    this.right = right;
    this.isLeft = isLeft;
  }

  public static <L, R> Either<L, R> left(L value) {
    return new Either<>(value, null, true);
  }

  public static <L, R> Either<L, R> right(R value) {
    return new Either<>(null, value, false);
  }

  /**
   * Applies the function matching the side that is held.
   */
  public <T> T map(Function<? super L, ? extends T> leftMapper, Function<? super R, ? extends T> rightMapper) {
    // Only the mapper of the held side runs; the other one is never called.
    return isLeft ? leftMapper.apply(left) : rightMapper.apply(right);
  }

  /**
   * Empty when this holds a right value (or a null left value).
   */
  public Optional<L> getLeft() {
    return isLeft ? Optional.ofNullable(left) : Optional.empty();
  }

  @Override
  public String toString() {
    return isLeft ? "Left(" + left + ")" : "Right(" + right + ")";
  }
}
