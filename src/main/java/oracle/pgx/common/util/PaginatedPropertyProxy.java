package oracle.pgx.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import oracle.pgx.api.internal.PropertyProxy;

public class PaginatedPropertyProxy<T> extends PaginatedProxy<Map.Entry<Object, T>> {

  public PropertyProxy<T> propertyProxy;


  /**
   * Top and bottom each keep their own cursor and the K used to build it, so alternating between
   * them does not force a rebuild.
   */
  private Iterator<Map.Entry<Object, T>> topCurrentIterator;
  private int topCurrentIteratorPosition;
  private int topCurrentK;

  private Iterator<Map.Entry<Object, T>> bottomCurrentIterator;
  private int bottomCurrentIteratorPosition;
  private int bottomCurrentK;

  public PaginatedPropertyProxy(PropertyProxy<T> propertyProxy) {
    super(propertyProxy.getValues());
    this.propertyProxy = propertyProxy;
    this.topCurrentIterator = null;
    this.bottomCurrentIterator = null;
    // A position of -1 means no iterator has been built yet, which forces one on the first call.
    this.topCurrentIteratorPosition = -1;
    this.bottomCurrentIteratorPosition = -1;
  }

  public Collection<Map.Entry<Object, T>> getNextTopElements(int start, int size, int k) {
    Collection<Map.Entry<Object, T>> ret = new ArrayList<>();

    // Some logic to make sure the iterator is only reset when really necessary
    // because top K is often much slower than fastforwarding (depending on K and number of entities).
    final boolean queryExceedsCurrentRange = start + size > topCurrentK && k > topCurrentK;
    if (topCurrentIteratorPosition == -1 || topCurrentIterator == null ||
        topCurrentIteratorPosition > start || queryExceedsCurrentRange) {
      topCurrentIterator = propertyProxy.getTopKValues(k).iterator();
      topCurrentIteratorPosition = 0;
      topCurrentK = k;
    }
    assert topCurrentIteratorPosition <= start;
    topCurrentIteratorPosition =
        fastForward(topCurrentIterator, topCurrentIteratorPosition, start);

    // If the list ended before start, the fast-forward stops short and an empty page is returned.
    if (topCurrentIteratorPosition == start) {
      while (topCurrentIteratorPosition - start != size && topCurrentIterator.hasNext()) {
        ret.add(topCurrentIterator.next());
        ++topCurrentIteratorPosition;
      }
    }
    return ret;
  }

  public Collection<Map.Entry<Object, T>> getNextBottomElements(int start, int size, int k) {
    Collection<Map.Entry<Object, T>> ret = new ArrayList<>();

    // Some logic to make sure the iterator is only reset when really necessary
    // because bottom K is often much slower than fastforwarding (depending on K and number of entities).
    final boolean queryExceedsCurrentRange = start + size > bottomCurrentK && k > bottomCurrentK;
    if (bottomCurrentIteratorPosition == -1 || bottomCurrentIterator == null ||
        bottomCurrentIteratorPosition > start || queryExceedsCurrentRange) {
      bottomCurrentIterator = propertyProxy.getBottomKValues(k).iterator();
      bottomCurrentIteratorPosition = 0;
      bottomCurrentK = k;
    }
    assert bottomCurrentIteratorPosition <= start;
    bottomCurrentIteratorPosition =
        fastForward(bottomCurrentIterator, bottomCurrentIteratorPosition, start);

    if (bottomCurrentIteratorPosition == start) {
      while (bottomCurrentIteratorPosition - start != size && bottomCurrentIterator.hasNext()) {
        ret.add(bottomCurrentIterator.next());
        ++bottomCurrentIteratorPosition;
      }
    }
    return ret;
  }
}
