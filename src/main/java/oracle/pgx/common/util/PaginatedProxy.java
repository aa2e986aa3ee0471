/*
 * Serves consecutive pages of an iterable by holding one live iterator and its position between
 * calls, so forward page requests continue from where the last one stopped.
 */
package oracle.pgx.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PaginatedProxy<T> {

  private Iterable<T> delegate;
  private Iterator<T> currentIterator;
  private int currentIteratorPosition;


  public PaginatedProxy(Iterable<T> delegate) {
    this.currentIterator = null;
    this.currentIteratorPosition = -1;
    this.delegate = delegate;
  }

  public Collection<T> getNextElements(int start, int size) {
    Collection<T> ret = new ArrayList<>();
    // On first use (position -1) or when start is behind the cursor, a fresh iterator is taken;
    // after reading positions 0 to 9, start 5 restarts from the beginning while start 10
    // continues.
    if (currentIteratorPosition == -1 || currentIterator == null || currentIteratorPosition > start) {
      currentIterator = delegate.iterator();
      currentIteratorPosition = 0;
    }
    assert currentIteratorPosition <= start;
    currentIteratorPosition = fastForward(currentIterator, currentIteratorPosition, start);

    // If the iterable ran out before reaching start, the position stays short of it and an empty
    // page is returned.
    if (currentIteratorPosition == start) {
      while (currentIteratorPosition - start != size && currentIterator.hasNext()) {
        ret.add(currentIterator.next());
        ++currentIteratorPosition;
      }
    }
    return ret;
  }

  protected int fastForward(Iterator<T> iterator, int currentPosition, int desiredPosition) {
    assert currentPosition <= desiredPosition;
    while (currentPosition != desiredPosition && iterator.hasNext()) {
      ++currentPosition;
      iterator.next();
    }
    return currentPosition;
  }
}
