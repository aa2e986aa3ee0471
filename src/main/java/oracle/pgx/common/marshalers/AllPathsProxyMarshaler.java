/*
 * Converts an AllPathsProxy to and from a JSON AllPathsProxyResponse that carries only the proxy
 * id. marshal reads the id off the proxy; unmarshal parses it back and asks the injected factory
 * for a remote proxy bound to the stored session context. The no-argument constructor leaves
 * factory and context null, which is enough for marshal, but unmarshal then throws.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.AllPathsProxy;
import oracle.pgx.common.pojo.AllPathsProxyResponse;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.RemoteAllPathsProxyFactory;

public class AllPathsProxyMarshaler implements Marshaler<AllPathsProxy> {

  private final SessionContext sessionContext;
  private final RemoteAllPathsProxyFactory allPathsProxyFactory;

  public AllPathsProxyMarshaler(SessionContext sessionContext, RemoteAllPathsProxyFactory factory) {
    this.sessionContext = sessionContext;
    this.allPathsProxyFactory = factory;
  }

  public AllPathsProxyMarshaler() {
    this(null, null);
  }

  @Override
  public AllPathsProxy unmarshal(String jsonString)
      throws JsonParseException, JsonMappingException, IOException {
    // Checked before the session, so an instance built without arguments stops here with an
    // IllegalStateException.
    if (allPathsProxyFactory == null) {
      throw new IllegalStateException("allPaths proxy factory is not set");
    }
    // The created proxy is tied to this session, so a context without a session id is refused
    // before any JSON is parsed.
    if (sessionContext.getSessionId() == null) {
      throw new IllegalStateException("session is not set");
    }
    AllPathsProxyResponse response =
        JsonUtil.readTopLevelJson(jsonString, AllPathsProxyResponse.class);
    return allPathsProxyFactory.createRemoteAllPathsProxy(sessionContext, response.proxyId);
  }

  @Override
  public String marshal(AllPathsProxy proxy)
      throws JsonGenerationException, JsonMappingException, IOException {
    String proxyUUID = proxy.getId();
    AllPathsProxyResponse response = new AllPathsProxyResponse(proxyUUID);
    // unmarshal reads the id back from proxyId.
    response.proxyId = proxyUUID;
    return JsonUtil.toJson(response);
  }

}
