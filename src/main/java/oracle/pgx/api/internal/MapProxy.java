/*
 * Describes read access to a map identified by an id, with typed keys and values, where every read
 * may throw ProxyException. getParsedKey turns a key given as text into a typed key. The nested
 * wrapper classes each hold a key, a value or an entry, together with links that point to the
 * related key, value and entry resources.
 */
package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.net.URI;
import java.util.Map;

import oracle.pgx.common.GmParseException;
import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.LinkTemplate;

public interface MapProxy<K, V> {
  String getId();

  int size() throws ProxyException;

  V get(K key) throws ProxyException;

  boolean containsKey(K key) throws ProxyException;

  Iterable<Map.Entry<K, V>> entries() throws ProxyException;

  Iterable<K> keys() throws ProxyException;

  PropertyType getKeyType();

  IdType getKeyNodeEdgeValueType();

  PropertyType getValueType();

  IdType getValueNodeEdgeValueType();

  String getMapName();

  /**
   * Keys whose type is a node or edge are parsed with the id type of those entities, and all other
   * keys are parsed with their own property type. For example, a node-typed key whose id type is
   * IdType.LONG has its text parsed by IdType.LONG, not by the node property type.
   */
  default Object getParsedKey(String strKey) throws GmParseException {
    Object parsedKey;
    if (this.getKeyType().isNodeOrEdge()) {
      parsedKey = getKeyNodeEdgeValueType().parse(strKey);
    } else {
      parsedKey = getKeyType().parse(strKey);
    }
    return parsedKey;
  }

  final class KeyWrapper<K> extends Self {
    private K key;

    @JsonIgnore
    private final String proxyUuid;

    /**
     * Sets a fixed proxyUuid and leaves the key null with no links.
     */
    public KeyWrapper() {
      this.proxyUuid = "proxyUuid";
    }

    /**
     * The key also goes to Self's constructor, and three links are then added: the keys collection
     * as parent, the key itself, and its value as related.
     */
    public KeyWrapper(K key, String proxyUuid) {
      super(key);
      this.key = key;
      this.proxyUuid = proxyUuid;
      injectLinks();
    }

    public K getKey() {
      return this.key;
    }

    public void injectLinks() {
      Link keysLink = new Link(LinkRel.PARENT, LinkTemplate.MAP_PROXY_KEYS.generateLink(), true);
      Link selfLink = new Link(LinkRel.SELF, LinkTemplate.MAP_PROXY_KEY.generateLink(), true);
      Link valueLink = new Link(LinkRel.RELATED, LinkTemplate.MAP_PROXY_VALUE.generateLink(), true);
      addLinks(keysLink, selfLink, valueLink);
    }
  }

  final class ValueWrapper<V> extends Self {
    private V value;

    @JsonIgnore
    private final String proxyUuid;

    /**
     * Passes the key, not the value, to Self's constructor; the links added are the value itself
     * and its key as parent.
     */
    public ValueWrapper(V value, Object key, String proxyUuid) {
      super(key);
      this.value = value;
      this.proxyUuid = proxyUuid;
      injectLinks();
    }

    public V getValue() {
      return this.value;
    }

    public void injectLinks() {
      Link keyLink = new Link(LinkRel.PARENT, LinkTemplate.MAP_PROXY_KEY.generateLink(), true);
      Link selfLink = new Link(LinkRel.SELF, LinkTemplate.MAP_PROXY_VALUE.generateLink(), true);
      addLinks(selfLink, keyLink);
    }
  }

  final class EntryWrapper<K, V> extends Self implements Map.Entry<K, V> {

    private final K key;
    private final V value;
    @JsonIgnore
    private final String mapName;

    /**
     * Key and value are copied out of the given entry once, and setValue always throws, so the
     * wrapper is read-only; its single self link carries the PUT method.
     */
    EntryWrapper(Map.Entry<K, V> other, String mapName) {
      super(other.getKey());
      this.key = other.getKey();
      this.value = other.getValue();
      this.mapName = mapName;
      injectLinks();
    }

    @Override
    public K getKey() {
      return key;
    }

    @Override
    public V getValue() {
      return value;
    }

    @Override
    public V setValue(V value) {
      throw new UnsupportedOperationException();
    }

    public void injectLinks() {
      URI selfUri = LinkTemplate.MAP_ENTRY_SELF.generateLink();
      addLinks(new Link(selfUri, LinkRel.SELF, Link.Method.PUT));
    }
  }
}
