/*
 * Immutable pair whose equals and hashCode both use the two components, so equal pairs hash alike
 * and can serve as map or set keys.
 */
package oracle.pgx.common;

import java.util.Objects;

/**
 * An immutable pair of two values.
 */
public class Pair<A, B> {

  private final A first;
  private final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> Pair<A, B> of(A first, B second) {
    return new Pair<>(first, second);
  }

  public A getFirst() {
    return first;
  }

  public B getSecond() {
    return second;
  }

  @Override
  public boolean equals(Object o) {
    // instanceof ignores type arguments, so any two Pairs with equal components are equal; null
    // components compare through Objects.equals.
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair<?, ?> other = (Pair<?, ?>) o;
    return Objects.equals(first, other.first) && Objects.equals(second, other.second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }

  @Override
  public String toString() {
    return "(" + first + ", " + second + ")";
  }
}
