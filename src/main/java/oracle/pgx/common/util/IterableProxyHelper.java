package oracle.pgx.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Helper for retrieving chunks of elements from iterables.
 */
public class IterableProxyHelper {

  /**
   * Utility function that takes an iterable and retrieves n elements of it starting from index m
   *
   * @param iterable iterable
   * @param start start index
   * @param size size of chunk
   * @param <T> type of results in the iterable
   * @return collection of objects
   */
  public static <T> Collection<T> getNextElements(Iterable<T> iterable, int start, int size) {
    // Always starts a fresh iterator, so elements before start are walked again on every call.
    return getNextElements(iterable.iterator(), start, size);
  }

  /**
   * Utility function that takes an iterator and retrieves n elements of it starting from index m
   *
   * @param iterator iterator
   * @param start start index
   * @param size size of chunk
   * @param <T> type of results in the iterable
   * @return collection of objects
   */
  public static <T> Collection<T> getNextElements(Iterator<T> iterator, int start, int size) {
    Collection<T> ret = new ArrayList<>();
    // Elements before start are consumed and dropped. For example, start 2 and size 3 over ten
    // elements return indices 2, 3 and 4. A shorter iterator yields fewer elements, and size 0
    // yields an empty collection. If start + size overflows int, end is negative and the result is
    // empty.
    int end = start + size;
    for (int currentPosition = 0; currentPosition < end && iterator.hasNext(); currentPosition++) {
      final T nextVal = iterator.next();
      if (currentPosition >= start) {
        ret.add(nextVal);
      }
    }
    return ret;
  }
}
