/*
 * Maps a ComponentsProxy to a ComponentsProxyResponse JSON object holding its id, size, property
 * id and component namespace, and back. marshal copies these four values off the proxy; unmarshal
 * parses them and hands them, with the stored session context, to the injected factory to create a
 * remote proxy. The no-argument constructor leaves factory and context null, which suffices for
 * marshal, but unmarshal then throws.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.ComponentsProxy;
import oracle.pgx.common.pojo.ComponentsProxyResponse;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.RemoteComponentsProxyFactory;

/**
 * This class manages the marshalling/unmarshalling of Components proxies.
 *
 */
public class ComponentsProxyMarshaler implements Marshaler<ComponentsProxy> {
  /** the session context the created proxies belong to */
  private final SessionContext sessionContext;

  /** creates Components proxies from the unmarshaled response (ComponentsProxyResponse) */
  private final RemoteComponentsProxyFactory componentsProxyFactory;

  public ComponentsProxyMarshaler(SessionContext sessionContext,
      RemoteComponentsProxyFactory factory) {
    this.sessionContext = sessionContext;
    this.componentsProxyFactory = factory;
  }

  public ComponentsProxyMarshaler() {
    this(null, null);
  }


  @Override
  public ComponentsProxy unmarshal(String jsonString)
      throws JsonParseException, JsonMappingException, IOException {
    // Checked before the session, so an instance built without arguments fails here with an
    // IllegalStateException.
    if (componentsProxyFactory == null) {
      throw new IllegalStateException("components proxy factory is not set");
    }
    // The new proxy is tied to this session, so a context without a session id is refused before
    // the JSON is parsed.
    if (sessionContext.getSessionId() == null) {
      throw new IllegalStateException("session is not set");
    }
    ComponentsProxyResponse response =
        JsonUtil.readTopLevelJson(jsonString, ComponentsProxyResponse.class);
    // Argument order matches the factory: context, id, size, property id, namespace.
    return componentsProxyFactory.createRemoteComponentsProxy(sessionContext, response.proxyId,
        response.size, response.propertyId, response.componentNamespace);
  }

  @Override
  public String marshal(ComponentsProxy proxy)
      throws JsonGenerationException, JsonMappingException, IOException {
    // Every field set here is one that unmarshal reads back and forwards to the factory.
    ComponentsProxyResponse response = new ComponentsProxyResponse();
    response.proxyId = proxy.getId();
    response.size = proxy.size();
    response.propertyId = proxy.getPropertyId();
    response.componentNamespace = proxy.getComponentNamespace();
    return JsonUtil.toJson(response);
  }

}
