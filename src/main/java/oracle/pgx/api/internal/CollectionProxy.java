/*
 * Gives read access to a collection addressed by its id: size, collection type, element type,
 * wrapped-element flag and iteration.
 */
package oracle.pgx.api.internal;

import java.util.Iterator;

import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.PropertyType;

public interface CollectionProxy extends Iterable<Object> {

  String getId();

  int size() throws ProxyException;

  CollectionType getType() throws ProxyException;

  PropertyType getElementType() throws ProxyException;

  boolean containsWrappedElement() throws ProxyException;

  @Override
  Iterator<Object> iterator() throws ProxyException;
}
