/*
 * Maps a CollectionProxy to a CollectionProxyResponse JSON object holding its id, size, element
 * type, collection type and whether its elements are wrapped, and back. marshal reads these values
 * off the proxy; unmarshal parses them and passes them, with the stored session context, to the
 * injected factory to create a remote proxy. The no-argument constructor leaves factory and
 * context null, which is enough for marshal, but unmarshal then throws.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.CollectionProxy;
import oracle.pgx.common.pojo.CollectionProxyResponse;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.RemoteCollectionProxyFactory;

/**
 * Serialize/Unserialize to/from 'CollectionProxyResponse' JSON objects.
 */
public class CollectionProxyMarshaler implements Marshaler<CollectionProxy> {
  /** The session context the created proxies belong to */
  private final SessionContext sessionContext;

  /** Creates a Collection proxy from the deserialized 'CollectionProxyResponse' */
  private final RemoteCollectionProxyFactory collectionProxyFactory;

  public CollectionProxyMarshaler(SessionContext sessionContext,
      RemoteCollectionProxyFactory factory) {
    this.sessionContext = sessionContext;
    this.collectionProxyFactory = factory;
  }

  public CollectionProxyMarshaler() {
    this(null, null);
  }

  @Override
  public CollectionProxy unmarshal(String jsonString)
      throws JsonParseException, JsonMappingException, IOException {
    // Checked first, so an instance built without arguments fails with an IllegalStateException
    // that names the missing factory.
    if (collectionProxyFactory == null) {
      throw new IllegalStateException("collection proxy factory is not set");
    }
    // The proxy belongs to this session, so a context without a session id is refused, and that
    // happens before the JSON is parsed.
    if (sessionContext.getSessionId() == null) {
      throw new IllegalStateException("session is not set");
    }
    CollectionProxyResponse response =
        JsonUtil.readTopLevelJson(jsonString, CollectionProxyResponse.class);
    // Arguments follow the factory's parameter order: context, id, collection type, size, value
    // type, wrapped flag.
    return collectionProxyFactory.createRemoteCollectionProxy(sessionContext,
        response.proxyId, response.collectionType, response.size, response.valueType,
        response.wrappedEntities);
  }

  @Override
  public String marshal(CollectionProxy proxy)
      throws JsonGenerationException, JsonMappingException, IOException {
    String proxyUUID = proxy.getId();
    boolean isWrapped = proxy.containsWrappedElement();
    PropertyType valueType = proxy.getElementType();
    CollectionType collectionType = proxy.getType();
    // The fields set below are exactly the values unmarshal passes on to the factory.
    CollectionProxyResponse response = new CollectionProxyResponse(proxyUUID);
    response.proxyId = proxyUUID;
    response.size = proxy.size();
    response.valueType = valueType;
    response.collectionType = collectionType;
    response.wrappedEntities = isWrapped;
    return JsonUtil.toJson(response);
  }
}
